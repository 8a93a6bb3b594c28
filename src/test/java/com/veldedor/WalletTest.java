package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import launch.AppDriver;
import standin.StandInServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 12: wallet balance, withdrawal requests with detail and cancel, wallet history. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private StandInServer server;
    private AppDriver app;
    private String driverId;

    @Before
    public void signIn() {
        server = AppDriver.startServer("stubs/server/seed.json");
        app = new AppDriver(server).signedIn("911000515");
        driverId = server.driverIdByPhone("911000515");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void withdrawalSeenOpenedAndCancelled() {
        app.open(new Intent(app.context(), PaymentActivity.class));
        app.click("ivWithdrawal").type("etAmount", "120").type("etDescription", "Weekly payout").click("btnWithdrawal");
        assertEquals("PaymentActivity", app.screenName());
        assertEquals(380, server.wallet(driverId), 0.001);

        app.click("ivToolbarRightIcon");
        String screen = app.screen();
        assertTrue(screen.contains("Wallet request charge") && screen.contains("-120.00 ETB"));
        assertTrue(screen.contains("tvTransactionState (CustomFontTextViewTitle) Created"));

        app.click("llProduct");
        screen = app.screen();
        assertTrue(screen.contains("tvWalletRequestAmount (CustomFontTextViewTitle) 120.00 ETB") && screen.contains("Bank payment"));

        app.back().click("tvCancelWalletRequest").click("btnDialogAlertRight");
        assertTrue(app.screen().contains("tvTransactionState (CustomFontTextViewTitle) Cancelled"));
        assertEquals(500, server.wallet(driverId), 0.001);
    }

    /** An empty amount is refused on the field, one over the balance with the server's 621 message. */
    @Test
    public void withdrawalRefusesEmptyOrTooLargeAmount() {
        app.open(new Intent(app.context(), WithdrawalActivity.class));
        app.type("etDescription", "Weekly payout").click("btnWithdrawal");
        assertEquals("Please enter a valid amount", String.valueOf(((TextView) app.view("etAmount")).getError()));
        app.type("etAmount", "9000").click("btnWithdrawal");
        assertEquals("The amount is more than your wallet balance", app.latestToast());
        assertEquals(500, server.wallet(driverId), 0.001);
    }

    /** The top-up screen refreshes the balance while shown and stops polling once closed. */
    @Test
    public void balancePollStopsWithTheScreen() {
        app.open(new Intent(app.context(), Wallet_DetailActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        app.settle();
        assertTrue(app.screen().contains("tvwalletbalance (CustomFontTextView) ETB 500.0"));
        app.back();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
