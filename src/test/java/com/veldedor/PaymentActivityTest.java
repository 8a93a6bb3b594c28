/*
 * Robolectric tests of the payments screen for the seeded driver with phone 911000515, each with
 * its own server started in openPayments and stopped in stopServer. The gateway tabs, three saved
 * cards and a wallet of 500.00 ETB all come from the seed file. Tests act through AppDriver clicks
 * and typing, then read the screen dump, the card list adapter, toasts and the server's wallet.
 * Switching the server off, making payments succeed and re-attaching the card fragment cover the
 * error and reload paths.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.delivery.ui.CreditCardFragment;
import com.feres.delivery.R;

import launch.AppDriver;
import standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The payments screen with the gateways, the saved cards and the wallet top-up. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
    private StandInServer server;
    private AppDriver app;

    @Before
    public void openPayments() {
        // Each test gets a new server, so card deletions and top-ups do not carry over between
        // tests.
        server = AppDriver.startServer("stubs/server/seed.json");
        app = new AppDriver(server).signedIn("911000515");
        app.open(new Intent(app.context(), PaymentActivity.class));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Measures and lays out the card list at a fixed 1080 by 1920 so each row has a bound holder.
     * For a position with no bound row, findViewHolderForAdapterPosition returns null and the call
     * here would throw.
     */
    private View inRow(int index, int id) {
        RecyclerView cards = (RecyclerView) app.view("rcvStripCards");
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 1920);
        return cards.findViewHolderForAdapterPosition(index).itemView.findViewById(id);
    }

    /** Gateways as tabs, saved cards listed, one made default, one deleted, no number refused, top-up unpaid. */
    @Test
    public void gatewaysCardsAndUnpaidTopUp() {
        String screen = app.screen();
        // Gateway tab titles are found by their text endings in the screen dump, together with the
        // seeded wallet balance.
        assertTrue(screen.contains(") Card") && screen.contains(") PayPal") && screen.contains("500.00 ETB"));
        assertEquals(3, ((RecyclerView) app.view("rcvStripCards")).getAdapter().getItemCount());

        // Choosing row 1 makes that card the default: only its selected mark shows, and row 0's is
        // hidden.
        app.row("rcvStripCards", 1);
        assertEquals(View.VISIBLE, inRow(1, R.id.ivSelected).getVisibility());
        assertEquals(View.GONE, inRow(0, R.id.ivSelected).getVisibility());

        // The first delete icon found, confirmed in the dialog, removes one card, so the count
        // goes from 3 to 2.
        app.click("ivDeleteCard").click("btnDialogAlertRight");
        assertEquals(2, ((RecyclerView) app.view("rcvStripCards")).getAdapter().getItemCount());

        // Adding a card with no number is refused with a toast; the left button then closes the
        // dialog.
        app.click("tvAddCard").click("btnDialogAlertRight");
        assertEquals("Please enter the card number", app.latestToast());
        app.click("btnDialogAlertLeft");

        // The first click opens the amount input and the second sends 150.
        app.click("tvAddWalletAmount").type("etWalletAmount", "150").click("tvAddWalletAmount");
        assertEquals("Payment not confirmed", app.latestToast());
        // The server's wallet is still 500 because the payment was not confirmed; 0.001 is the
        // tolerance for comparing doubles.
        assertEquals(500, server.wallet(server.driverIdByPhone("911000515")), 0.001);
    }

    /** Once the payment provider confirms (this test's own call), the top-up shows the new balance. */
    @Test
    public void confirmedTopUpShowsNewBalance() {
        // The server now confirms payments, so a top-up of 150 on 500 shows 650.00.
        server.setPaymentsSucceed(true);
        app.click("tvAddWalletAmount").type("etWalletAmount", "150").click("tvAddWalletAmount");
        assertTrue(app.screen().contains("tvWalletAmount (CustomFontTextView) 650.00 ETB"));
    }

    /** With the server down, the top-up, deleting a card and choosing the default say so and leave no progress up; so does opening the screen. */
    @Test
    public void serverUnreachableIsReported() {
        app.server(false);
        // With the server off, top-up, deleting a card and choosing the default card each report
        // the failure and leave no progress up.
        app.click("tvAddWalletAmount").type("etWalletAmount", "150").click("tvAddWalletAmount");
        assertUnreachable();
        app.click("ivDeleteCard").click("btnDialogAlertRight");
        assertUnreachable();
        app.row("rcvStripCards", 1);
        assertUnreachable();
        // Opening the screen again with the server off must not leave the progress view either.
        app.open(new Intent(app.context(), PaymentActivity.class));
        assertFalse(app.screen().contains("ivProgressBarTwo"));
    }

    /** The card tab's view made again lists the cards again, or says the server cannot be reached. */
    @Test
    public void cardViewMadeAgainListsCards() {
        Fragment cards = null;
        // Scans every fragment of the activity and keeps the last CreditCardFragment found, or
        // null if there is none.
        for (Fragment fragment : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CreditCardFragment) {
                cards = fragment;
            }
        }
        remakeView(cards);
        // Re-attaching the fragment reloads the same three seeded cards.
        assertEquals(3, ((RecyclerView) app.view("rcvStripCards")).getAdapter().getItemCount());
        app.server(false);
        remakeView(cards);
        assertUnreachable();
    }

    private void remakeView(Fragment fragment) {
        // Detaching and then attaching with commitNow destroys and recreates the fragment's view
        // right away, which makes it load the cards again. settle lets that load finish.
        FragmentManager manager = fragment.getParentFragmentManager();
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
        app.settle();
    }

    private void assertUnreachable() {
        // The exact unreachable message is compared, so a changed string resource breaks this
        // check.
        assertEquals("Could not reach the server. Please try again.", app.latestToast());
        assertFalse(app.screen().contains("ivProgressBarTwo"));
    }
}
