/*
 * Robolectric tests of the splash screen: each starts a server from the shared seed, launches the
 * app and usually grants permissions so the splash can check the server. Play services
 * availability is a static answer on ShadowGoogleApiAvailability, which some tests change and stop
 * resets. Without a signed-in driver the splash ends on RegisterActivity. The tests cover saved
 * settings, the update offer, outdated Play services, lost network, coarse location only and an
 * unreachable server.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.helpers.SessionManager;
import launch.AppDriver;
import standin.ShadowGoogleApiAvailability;
import standin.ShadowLocationServices;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowLocationServices.class})
public class SplashScreenActivityTest {

    private StandInServer server;

    // The server is kept in the field before launching, so stop can close it even if a later step
    // fails.
    private AppDriver start(JsonObject seed) throws Exception {
        server = AppDriver.startServer(seed.toString());
        AppDriver app = new AppDriver(server);
        app.launch();
        return app;
    }

    private static JsonObject seed() throws Exception {
        return StandInServer.loadSeed("stubs/server/seed.json");
    }

    @After
    public void stop() {
        // The static Play services answer is reset so the next test starts from success.
        ShadowGoogleApiAvailability.answer = ConnectionResult.SUCCESS;
        server.stop();
    }

    @Test
    public void launchKeepsTheServerSettingsAndOpensSignIn() throws Exception {
        AppDriver app = start(seed());
        app.answerPermissions(true);

        // A launch without a signed-in driver ends on RegisterActivity, and the server's referral
        // setting and delivery terms are saved in the session.
        assertEquals("RegisterActivity", app.screenName());
        SessionManager preferences = SessionManager.getInstance(app.context());
        assertTrue(preferences.isUseReferral());
        assertEquals("Deliver sealed bags as handed over by the store.", preferences.getDeliveryTermsAndCondition());
    }

    @Test
    public void newerServerVersionOffersTheUpdate() throws Exception {
        JsonObject seed = seed();
        // The update dialog is enabled with version code 42, which the test expects to count as
        // newer than the app, so "Update app" appears. Later dismisses it and the launch goes on.
        seed.getAsJsonObject("settings").addProperty("is_open_update_dialog", true);
        seed.getAsJsonObject("settings").addProperty("version_code", "42");
        AppDriver app = start(seed);
        app.answerPermissions(true);

        assertTrue(app.screen().contains("Update app"));
        app.clickText("Later");
        assertEquals("RegisterActivity", app.screenName());
    }

    @Test
    public void outdatedPlayServicesAskForTheUpdateThenGoOn() throws Exception {
        // With Play services reported out of date the splash stays. Once the answer is success,
        // returning from the update lets it continue to RegisterActivity.
        ShadowGoogleApiAvailability.answer = ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
        AppDriver app = start(seed());
        app.answerPermissions(true);
        assertEquals("SplashScreenActivity", app.screenName());

        ShadowGoogleApiAvailability.answer = ConnectionResult.SUCCESS;
        app.clickText("Update").returnFromOutside();
        assertEquals("RegisterActivity", app.screenName());
    }

    @Test
    public void offlineLaunchGoesOnWhenTheNetworkReturns() throws Exception {
        AppDriver app = start(seed());
        // The network is cut before permissions are granted, so the splash says there is no
        // connection. Restoring the network must let it go on without any click.
        app.network(false).answerPermissions(true);
        assertTrue(app.screen().contains("No internet connection"));

        app.network(true);
        assertEquals("RegisterActivity", app.screenName());
    }

    @Test
    public void approximateLocationAloneIsEnough() throws Exception {
        AppDriver app = start(seed());
        // Only coarse location is granted. The permission result is delivered by hand, with fine
        // denied and coarse granted, and the splash must still go on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        app.current().onRequestPermissionsResult(2,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        app.settle();

        assertEquals("RegisterActivity", app.screenName());
    }

    @Test
    public void unreachableServerIsToldAndTriedAgain() throws Exception {
        AppDriver app = start(seed());
        // The server is switched off before the splash calls it, so the error shows. Retry with
        // the server back on reaches RegisterActivity.
        app.server(false).answerPermissions(true);
        assertTrue(app.screen().contains("Could not reach the server. Please try again."));

        app.server(true).clickText("Retry");
        assertEquals("RegisterActivity", app.screenName());
    }
}
