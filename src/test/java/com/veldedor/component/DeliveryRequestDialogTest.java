/*
 * Checks the dialog that a new-order push brings up for a signed-in driver, set up with
 * HomeActivityTest's helpers from a seed that holds one order. Each test pushes an order, then
 * answers the dialog or lets it run out, and reads the result from the server's order status, the
 * deliveries screen or the latest toast. Dialogs are found through Robolectric's record of the
 * latest dialog. Holding a reference to the request dialog lets the tests tell it apart from the
 * progress dialog that an answer opens.
 */
package com.veldedor.component;

import static com.veldedor.HomeActivityTest.signedInDriver;
import static com.veldedor.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.veldedor.AvailableDeliveryActivity;
import com.veldedor.HistoryActivity;
import com.veldedor.HomeActivity;
import com.veldedor.service.PushMessagingService;

import app.helpers.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import launch.AppDriver;

/** A new-order push becomes the request dialog, whose answers reach the server. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryRequestDialogTest {
    private static final String ORDER = "o00000000000000000000001";
    private AppDriver app;

    private AppDriver homeWithOneOrder() throws Exception {
        // The seed override is written with single quotes and holds one order tied to a store.
        app = signedInDriver("{'orders':[{'_id':'" + ORDER + "','store_id':'s00000000000000000000001'}]}");
        app.open(new Intent(app.context(), HomeActivity.class));
        return app;
    }

    @After
    public void stopServer() {
        // Stops the server behind whichever driver the test built.
        app.server().stop();
    }

    @Test
    public void pushShowsTheRequestAndAcceptTakesTheOrder() throws Exception {
        homeWithOneOrder().push(ORDER);
        assertEquals("Corner Bakery", text(app, "tvCustomerName"));
        app.click("btnDialogAlertRight");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the accept, the server holds status 11 for the order.
        assertEquals(11, app.server().orderStatus(ORDER));
    }

    @Test
    public void rejectAndTimeoutEachSendTheRefusal() throws Exception {
        homeWithOneOrder().push(ORDER);
        app.click("btnDialogAlertLeft");
        // After a reject the deliveries list shows its empty view, so the order was not taken.
        app.click("btnDeliveries");
        assertEquals(View.VISIBLE, app.view("ivEmpty").getVisibility());
        String other = app.server().addWaitingOrder(null);
        // A second order is pushed and left unanswered for 61 seconds so that the dialog times
        // out; the dialog closes, the list stays empty and the server records 9 for that order.
        app.push(other).waitFor(61000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        app.back().click("btnDeliveries");
        assertEquals(View.VISIBLE, app.view("ivEmpty").getVisibility());
        assertEquals(9, app.server().orderStatus(other));
    }

    @Test
    public void answersThatCannotReachTheServerCloseTheProgressAndSaySo() throws Exception {
        homeWithOneOrder().push(ORDER);
        Dialog request = ShadowDialog.getLatestDialog();
        app.server(false);
        // With the server unreachable, accepting opens a progress dialog and then closes it; the
        // request dialog stays up and a toast explains what went wrong.
        app.click("btnDialogAlertRight");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(request.isShowing());
        assertEquals("Could not reach the server. Please try again.", app.latestToast());
        app.click("btnDialogAlertLeft");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Two toasts are expected, one for the failed accept and one for the failed reject.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void requestStaysUpWhenAnotherScreenClosesAndGoesWhenTheAdminCancelsIt() throws Exception {
        homeWithOneOrder().push(ORDER);
        Dialog request = ShadowDialog.getLatestDialog();
        app.open(new Intent(app.context(), HistoryActivity.class));
        app.click("ivToolbarBack");
        assertEquals("HomeActivity", app.screenName());
        assertTrue(request.isShowing());
        // The package is set so that only this app receives the broadcast; the request must close
        // on it even after another screen was opened and closed over home.
        app.context().sendBroadcast(new Intent("veldedor.provider.ADMIN_CANCELED_REQUEST").setPackage(app.context().getPackageName()));
        app.settle();
        assertFalse(request.isShowing());
    }

    @Test
    public void pushAwayFromTheHomeScreenBringsItUpAndTheTokenIsKept() throws Exception {
        app = signedInDriver("{}");
        // The service is created directly so that its token callback can be driven without a real
        // push.
        Robolectric.buildService(PushMessagingService.class).create().get().onNewToken("device-1");
        assertEquals("device-1", SessionManager.getInstance(app.context()).getDeviceToken());
        app.open(new Intent(app.context(), AvailableDeliveryActivity.class));
        app.push(app.server().addWaitingOrder(null));
        assertEquals("HomeActivity", app.screenName());
        // This passes if no dialog was ever made or if the latest dialog is not showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
