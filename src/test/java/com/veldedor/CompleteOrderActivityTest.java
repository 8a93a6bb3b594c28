package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.feres.delivery.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import launch.AppDriver;
import standin.ShadowBaseGmsClient;
import standin.ShadowGoogleApiAvailability;
import standin.StandInServer;

/** A delivered order's invoice, then the rating of the customer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowBaseGmsClient.class})
public class CompleteOrderActivityTest {
    private StandInServer server;
    private AppDriver app;

    @Before
    public void signedIn() {
        server = AppDriver.startServer("stubs/server/seed.json");
        app = new AppDriver(server).signedIn("911000222");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void deliveredOrderShowsInvoiceThenTakesARating() {
        // This order is held at 21 with no delivery code, so a single job-status tap completes it.
        String order = ActiveDeliveryActivityTest.held(server, 21, "");
        ActiveDeliveryActivityTest.open(app, order);
        app.click("btnJobStatus");
        assertEquals("CompleteOrderActivity", app.screenName());
        // The total carries the ETB prefix; its amount is not checked here.
        assertTrue(app.screen().contains("tvOderTotal (CustomFontTextViewTitle) ETB"));
        // Submitting the invoice leads to the rating, which is refused while no stars are set.
        app.click("btnInvoiceSubmit").click("btnSubmitFeedback");
        assertEquals("Please give a rating.", app.latestToast());
        app.rate("ratingBarFeedback", 4).type("etFeedbackReview", "Friendly").click("btnSubmitFeedback");
        assertEquals("Thank you for your feedback.", app.latestToast());
    }

    /** The toast shown, and that the progress dialog is gone. */
    private String toldAndNotSpinning() {
        String toast = app.latestToast();
        assertFalse(app.screen().contains("ivProgressBarTwo"));
        return toast;
    }

    /** Opened from the delivery list for a delivered order, the invoice is fetched for that order. */
    @Test
    public void fetchedInvoiceIsTheNamedOrders() {
        // The second order differs by a later completion time and a tip, so it is the request_id
        // in the bundle that must select the first one.
        String first = ActiveDeliveryActivityTest.held(server, 25, "\"completed_at\":\"2026-01-01T10:00:00Z\",");
        ActiveDeliveryActivityTest.held(server, 25, "\"completed_at\":\"2026-01-01T11:00:00Z\",\"tip_payment\":20,");
        Bundle bundle = new Bundle();
        // GO_TO_INVOICE and request_id travel inside a Bundle under BUNDLE, not as top-level
        // extras.
        bundle.putBoolean("GO_TO_INVOICE", true);
        bundle.putString("request_id", first);
        Intent invoice = new Intent(app.context(), CompleteOrderActivity.class).putExtra("BUNDLE", bundle);

        // The same intent is opened three times: first a 500, then an unreachable server, then
        // success. Each failure must be told and leave no progress showing.
        server.failNext("api/provider/get_invoice", 500);
        app.open(invoice);
        assertEquals(app.context().getString(R.string.http_error_500), toldAndNotSpinning());
        app.server(false).open(invoice);
        assertEquals(app.context().getString(R.string.msg_server_unreachable), toldAndNotSpinning());
        app.server(true).open(invoice);
        assertTrue(app.screen().contains("tvOderTotal (CustomFontTextViewTitle) ETB35.00"));
    }

    /** Submitting the invoice or the rating tells an HTTP error or an unreachable server. */
    @Test
    public void failedSubmitsAreTold() {
        ActiveDeliveryActivityTest.open(app, ActiveDeliveryActivityTest.held(server, 21, ""));
        app.click("btnJobStatus");
        server.failNext("api/provider/show_invoice", 500);
        // After a failed submit the button still works, so it can be tapped again for the next
        // failure.
        app.click("btnInvoiceSubmit");
        assertEquals(app.context().getString(R.string.http_error_500), toldAndNotSpinning());
        app.server(false).click("btnInvoiceSubmit");
        assertEquals(app.context().getString(R.string.msg_server_unreachable), toldAndNotSpinning());
        // The invoice submit succeeds this time; the server is then cut off just before the
        // feedback is sent.
        app.server(true).click("btnInvoiceSubmit").rate("ratingBarFeedback", 4).server(false).click("btnSubmitFeedback");
        assertEquals(app.context().getString(R.string.msg_server_unreachable), toldAndNotSpinning());
    }
}
