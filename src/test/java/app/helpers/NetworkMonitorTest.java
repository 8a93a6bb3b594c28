/*
 * Checks that the no-internet dialog follows connectivity: it appears when the network drops and
 * goes when it returns. It also appears on a screen that comes back to the front after another
 * screen was opened and closed. Location services and Google API availability are shadowed for the
 * class.
 */
package app.helpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import launch.AppDriver;
import standin.ShadowGoogleApiAvailability;
import standin.ShadowLocationServices;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowLocationServices.class})
public class NetworkMonitorTest {
    private static final String NO_INTERNET = "No internet connection";
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void noInternetDialogShowsOnLossAndGoesOnReturnAlsoOnAScreenBackInFront() {
        server = AppDriver.startServer("stubs/server/seed.json");
        AppDriver app = new AppDriver(server);
        app.launch();
        app.answerPermissions(true).network(false);
        assertTrue(app.screen().contains(NO_INTERNET));
        app.network(true);
        assertFalse(app.screen().contains(NO_INTERNET));

        // Opening the policy and going back brings RegisterActivity to the front again, and the
        // next loss has to show the dialog there too.
        app.click("tvPolicy").back().network(false);
        assertTrue(app.screen().startsWith("== RegisterActivity"));
        assertTrue(app.screen().contains(NO_INTERNET));
    }
}
