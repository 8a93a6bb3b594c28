/*
 * Exercises the driver's wallet screens end to end against a StandInServer seeded from the shared
 * seed file, with one driver signed in by phone. Each test opens a screen through AppDriver, acts
 * on views by their id names, and then checks the rendered screen text, the latest toast or the
 * balance the server holds for the driver. The seed gives this driver 500, so each withdrawal and
 * top-up is checked as a move away from that figure. Lifecycle and polling are checked through the
 * queue of tasks scheduled on Robolectric's main looper.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import launch.AppDriver;
import standin.StandInServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Wallet balance, withdrawal requests with detail and cancel, wallet history. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private StandInServer server;
    private AppDriver app;
    private String driverId;

    @Before
    public void signIn() {
        // The server starts first because the driver is built on it, and the driver id is looked
        // up by the same phone so balance checks read the account that signed in.
        server = AppDriver.startServer("stubs/server/seed.json");
        app = new AppDriver(server).signedIn("911000515");
        driverId = server.driverIdByPhone("911000515");
    }

    @After
    public void stopServer() {
        // Each test starts its own server in the setup above, so each one is stopped here.
        server.stop();
    }

    @Test
    public void withdrawalSeenOpenedAndCancelled() {
        app.open(new Intent(app.context(), PaymentActivity.class));
        // This fills the withdrawal form from the payment screen with 120 and a description, then
        // submits it; the app lands back on the payment screen and the server already holds 500 -
        // 120 = 380.
        app.click("ivWithdrawal").type("etAmount", "120").type("etDescription", "Weekly payout").click("btnWithdrawal");
        assertEquals("PaymentActivity", app.screenName());
        assertEquals(380, server.wallet(driverId), 0.001);

        // The toolbar icon leads to the transaction list, where the new request shows as a -120.00
        // ETB charge in the Created state.
        app.click("ivToolbarRightIcon");
        String screen = app.screen();
        assertTrue(screen.contains("Wallet request charge") && screen.contains("-120.00 ETB"));
        assertTrue(screen.contains("tvTransactionState (CustomFontTextViewTitle) Created"));

        app.click("llProduct");
        screen = app.screen();
        assertTrue(screen.contains("tvWalletRequestAmount (CustomFontTextViewTitle) 120.00 ETB") && screen.contains("Bank payment"));

        // The test goes back to the list, cancels the request and confirms with the dialog's right
        // button; the state then reads Cancelled and the balance is 380 + 120 = 500 again.
        app.back().click("tvCancelWalletRequest").click("btnDialogAlertRight");
        assertTrue(app.screen().contains("tvTransactionState (CustomFontTextViewTitle) Cancelled"));
        assertEquals(500, server.wallet(driverId), 0.001);
    }

    /** An empty amount is refused on the field, one over the balance with the server's 621 message. */
    @Test
    public void withdrawalRefusesEmptyOrTooLargeAmount() {
        app.open(new Intent(app.context(), WithdrawalActivity.class));
        app.type("etDescription", "Weekly payout").click("btnWithdrawal");
        // String.valueOf turns the field error into text, so a missing error fails the assertion
        // as "null" instead of throwing.
        assertEquals("Please enter a valid amount", String.valueOf(((TextView) app.view("etAmount")).getError()));
        // 9000 is far over the 500 balance, so the refusal comes back as a toast and the balance
        // is left untouched.
        app.type("etAmount", "9000").click("btnWithdrawal");
        assertEquals("The amount is more than your wallet balance", app.latestToast());
        assertEquals(500, server.wallet(driverId), 0.001);
    }

    /** The top-up screen refreshes the balance while shown and stops polling once closed. */
    @Test
    public void balancePollStopsWithTheScreen() {
        app.open(new Intent(app.context(), Wallet_DetailActivity.class));
        // Advancing the main looper by 600 ms lets the work scheduled in that window run before
        // the balance text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        app.settle();
        assertTrue(app.screen().contains("tvwalletbalance (CustomFontTextView) ETB 500.0"));
        app.back();
        // A zero next-task time means the main looper has nothing queued, so no balance refresh is
        // left pending after the screen closes.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** The poll stops while the screen is stopped and starts again when it is shown again. */
    @Test
    public void balancePollPausesWhileStopped() {
        // The activity is built directly, not through AppDriver, so that its lifecycle can be
        // stepped by hand.
        ActivityController<Wallet_DetailActivity> screen = Robolectric.buildActivity(Wallet_DetailActivity.class).setup();
        app.settle();
        screen.pause().stop();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        screen.restart().resume();
        // After restart and resume, a task is queued again at a positive time, which shows the
        // poll was scheduled again.
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        // The activity is taken all the way to destroy so that no poll outlives the test.
        screen.pause().stop().destroy();
    }

    /** A top-up answered with an error status is reported; tapping the checked option again keeps it, and the next top-up goes through. */
    @Test
    public void topUpAfterErrorStatusWithCheckedOptionTappedAgain() {
        server.setPaymentsSucceed(true);
        app.open(new Intent(app.context(), Wallet_DetailActivity.class));
        // Only the next top-up call answers 500; the later top-up in this test reaches the server
        // normally.
        server.failNext("api/provider/wallet_top_up", 500);
        // The steps are amount 50, add, PIN 1234, then two confirmations; the failed call leaves
        // the balance at 500.
        app.type("add_amount", "50").click("btnaddamount").type("etWPin", "1234").click("btnWYes").click("btnYes");
        assertEquals("Server error. Please try again later.", app.latestToast());
        assertEquals(500, server.wallet(driverId), 0.001);

        // The second attempt also opens the payment type list, taps its item (the option already
        // checked) and closes the list before confirming; this time the balance is 500 + 50 = 550.
        app.type("add_amount", "50").click("btnaddamount").click("etpaymentType").click("tvDialogItem").click("btncancel")
                .type("etWPin", "1234").click("btnWYes").click("btnYes");
        assertEquals(550, server.wallet(driverId), 0.001);
    }

    /** Amount added before the payment options arrived: no payment is selected, so none is sent. */
    @Test
    public void topUpWithoutPaymentOptionsAsksForOne() {
        // With the detail call failing, the payment options never load, so the top-up stops in the
        // app with a toast that asks for a payment method.
        server.failNext("api/provider/get_detail", 500);
        app.open(new Intent(app.context(), Wallet_DetailActivity.class));
        app.type("add_amount", "60").click("btnaddamount").type("etWPin", "1234").click("btnWYes");
        assertEquals("Select payment method", app.latestToast());
    }

    /** A row tapped while the withdrawal list is updated is ignored; with the server down the cancel and the lists leave no progress up. */
    @Test
    public void withdrawalListUpdatingOrUnreachable() {
        app.open(new Intent(app.context(), WithdrawalActivity.class));
        app.type("etAmount", "120").type("etDescription", "Weekly payout").click("btnWithdrawal");
        app.open(new Intent(app.context(), WalletTransactionActivity.class));
        View row = app.view("llProduct");
        View list = row;
        // This climbs from the row through its parents to the list that holds it.
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        ((RecyclerView) list).getAdapter().notifyDataSetChanged();
        row.performClick();
        app.settle();
        assertEquals("WalletTransactionActivity", app.screenName());

        // From here on the server cannot be reached, so both the cancel and the reopened list
        // fail; neither of them may leave the progress view on screen.
        app.server(false);
        app.click("tvCancelWalletRequest").click("btnDialogAlertRight");
        assertFalse(app.screen().contains("ivProgressBarTwo"));
        app.open(new Intent(app.context(), WalletTransactionActivity.class));
        assertFalse(app.screen().contains("ivProgressBarTwo"));
    }
}
