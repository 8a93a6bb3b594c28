package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.helpers.SessionManager;
import launch.AppDriver;
import standin.ShadowGoogleApiAvailability;
import standin.ShadowLocationServices;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowLocationServices.class})
public class RegisterActivityTest {
    private static final String PHONE = "912345678";
    private StandInServer server;

    /** Launch, then the phone number and the code the server texted (or the code given). */
    private AppDriver signIn(JsonObject seed, String code) {
        server = AppDriver.startServer(seed.toString());
        AppDriver app = new AppDriver(server);
        app.launch();
        app.answerPermissions(true).type("etMobileNumber", PHONE).click("btnVerifyMobile");
        return app.type("otp_view", code != null ? code : server.lastOtp(PHONE)).waitFor(1000);
    }

    private static JsonObject seed() throws Exception {
        return StandInServer.loadSeed("stubs/server/seed.json");
    }

    /** Home opens the vehicle screen for a driver with no vehicle yet: that is where home leads. */
    private static void assertHomeReached(AppDriver app, String toast) {
        assertEquals("VehicleDetailActivity", app.screenName());
        assertTrue(app.current().getIntent().getBooleanExtra("HOME_FRAGMENT", false));
        assertEquals(toast, app.latestToast());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void newDriverSignsUpWithPhotoAndReachesHome() throws Exception {
        AppDriver app = signIn(seed(), null);
        app.type("etRegisterFirstName", "Abebe");
        app.click("etSelectCountry").row("rcvCountryCode", 0);
        app.click("etSelectCity").row("rcvCountryCode", 0);
        app.click("etSelectVehicle").row("rcvCountryCode", 1);
        app.click("ivRegisterProfileImageSelect").answerPermissions(true).clickText("Gallery").answerWithPicture();
        app.click("cbTcPolicy").click("btnRegister");

        assertHomeReached(app, "You are registered");
        String driver = server.driverIdByPhone(PHONE);
        assertNotNull(driver);
        assertEquals(server.serverToken(driver), SessionManager.getInstance(app.context()).getServerToken());
    }

    @Test
    public void registeredDriverSignsInStraightToHome() throws Exception {
        JsonObject seed = seed();
        JsonObject driver = new JsonObject();
        driver.addProperty("phone", PHONE);
        driver.addProperty("country_phone_code", "+251");
        driver.addProperty("first_name", "Abebe");
        seed.add("drivers", new JsonArray());
        seed.getAsJsonArray("drivers").add(driver);

        AppDriver app = signIn(seed, null);

        assertHomeReached(app, "You are signed in");
    }

    @Test
    public void wrongCodeAndEmptyNameAreToldAndNothingIsRegistered() throws Exception {
        AppDriver app = signIn(seed(), "000000");
        assertEquals("The SMS verification code is wrong", app.latestToast());
        assertEquals("", ((TextView) app.view("otp_view")).getText().toString());

        app.type("otp_view", server.lastOtp(PHONE)).waitFor(1000);
        assertEquals(View.VISIBLE, app.view("llRegistrationLayout").getVisibility());
        app.click("etSelectCity").row("rcvCountryCode", 0);
        app.click("etSelectVehicle").row("rcvCountryCode", 0);
        app.click("cbTcPolicy").click("btnRegister");

        assertEquals("Please enter a valid name", String.valueOf(((TextView) app.view("etRegisterFirstName")).getError()));
        assertNull(server.driverIdByPhone(PHONE));
    }
}
