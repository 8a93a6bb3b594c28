package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** Job 8: a delivered order's invoice, then the rating of the customer. */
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
        String order = ActiveDeliveryActivityTest.held(server, 21, "");
        ActiveDeliveryActivityTest.open(app, order);
        app.click("btnJobStatus");
        assertEquals("CompleteOrderActivity", app.screenName());
        assertTrue(app.screen().contains("tvOderTotal (CustomFontTextViewTitle) ETB"));
        app.click("btnInvoiceSubmit").click("btnSubmitFeedback");
        assertEquals("Please give a rating.", app.latestToast());
        app.rate("ratingBarFeedback", 4).type("etFeedbackReview", "Friendly").click("btnSubmitFeedback");
        assertEquals("Thank you for your feedback.", app.latestToast());
    }
}
