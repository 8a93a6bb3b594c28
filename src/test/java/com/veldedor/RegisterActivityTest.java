/*
 * Robolectric tests of phone sign-up: the app is launched, phone 912345678 entered, the texted
 * code typed, then the registration form filled. signIn starts the server and keeps it in the
 * field for the @After stop. Tests seed from the shared file, sometimes adding a driver or a
 * country. For a driver with no vehicle, home opens the vehicle screen with the HOME_FRAGMENT
 * extra, which assertHomeReached checks. Error tests make one endpoint fail once or switch the
 * server off, then check the toast, the form state and that no progress view remains.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
    // Assigned inside signIn, or at the start of the test, so stop can shut the server down.
    private StandInServer server;

    /** Launch, then the phone number and the code the server texted (or the code given). */
    private AppDriver signIn(JsonObject seed, String code) {
        server = AppDriver.startServer(seed.toString());
        AppDriver app = new AppDriver(server);
        app.launch();
        // Permissions are granted first so the splash screen moves on to the phone input.
        app.answerPermissions(true).type("etMobileNumber", PHONE).click("btnVerifyMobile");
        // With code null the server's real code for the phone is typed; otherwise the given one.
        // waitFor leaves time for the check to answer.
        return app.type("otp_view", code != null ? code : server.lastOtp(PHONE)).waitFor(1000);
    }

    private static JsonObject seed() throws Exception {
        return StandInServer.loadSeed("stubs/server/seed.json");
    }

    /** Home opens the vehicle screen for a driver with no vehicle yet: that is where home leads. */
    private static void assertHomeReached(AppDriver app, String toast) {
        assertEquals("VehicleDetailActivity", app.screenName());
        // The extra marks that the vehicle screen was opened as home and not from a menu.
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
        // Country, city and vehicle pickers all fill the same rcvCountryCode list; here vehicle
        // row 1 is chosen.
        app.click("etSelectCountry").row("rcvCountryCode", 0);
        app.click("etSelectCity").row("rcvCountryCode", 0);
        app.click("etSelectVehicle").row("rcvCountryCode", 1);
        // Gallery access is granted and a picture returned, so the profile image is set.
        app.click("ivRegisterProfileImageSelect").answerPermissions(true).clickText("Gallery").answerWithPicture();
        app.click("cbTcPolicy").click("btnRegister");

        assertHomeReached(app, "You are registered");
        // The server now holds a driver for the phone, and the session keeps that driver's token.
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
        // The drivers array is replaced by one holding only this driver, who has no vehicle. The
        // code sign-in then finds an account and goes straight to home.
        seed.add("drivers", new JsonArray());
        seed.getAsJsonArray("drivers").add(driver);

        AppDriver app = signIn(seed, null);

        assertHomeReached(app, "You are signed in");
    }

    @Test
    public void wrongCodeAndEmptyNameAreToldAndNothingIsRegistered() throws Exception {
        AppDriver app = signIn(seed(), "000000");
        // The wrong code 000000 is reported and the code field is cleared for a new try.
        assertEquals("The SMS verification code is wrong", app.latestToast());
        assertEquals("", ((TextView) app.view("otp_view")).getText().toString());

        // The right code opens the registration form; the name is left empty on purpose.
        app.type("otp_view", server.lastOtp(PHONE)).waitFor(1000);
        assertEquals(View.VISIBLE, app.view("llRegistrationLayout").getVisibility());
        app.click("etSelectCity").row("rcvCountryCode", 0);
        app.click("etSelectVehicle").row("rcvCountryCode", 0);
        app.click("cbTcPolicy").click("btnRegister");

        // The error sits on the name field, and no driver is created on the server.
        assertEquals("Please enter a valid name", String.valueOf(((TextView) app.view("etRegisterFirstName")).getError()));
        assertNull(server.driverIdByPhone(PHONE));
    }

    /** An HTTP error status on each sign-up call is told, and the same step works when tried again. */
    @Test
    public void serverErrorStatusesAreToldAndTheStepCanBeRetried() throws Exception {
        server = AppDriver.startServer(seed().toString());
        AppDriver app = new AppDriver(server);
        app.launch();
        app.answerPermissions(true).type("etMobileNumber", PHONE);
        // send_otp answers 500 once, giving the server-error toast. The next click sends again and
        // succeeds.
        server.failNext("api/provider/send_otp", 500);
        app.click("btnVerifyMobile");
        assertEquals("Server error. Please try again later.", app.latestToast());
        app.click("btnVerifyMobile");

        // otp_login fails once, so the form stays hidden. Typing the same code again shows it.
        server.failNext("api/provider/otp_login", 500);
        app.type("otp_view", server.lastOtp(PHONE)).waitFor(1000);
        assertEquals(View.GONE, app.view("llRegistrationLayout").getVisibility());
        app.type("otp_view", server.lastOtp(PHONE)).waitFor(1000);
        assertEquals(View.VISIBLE, app.view("llRegistrationLayout").getVisibility());

        // city_services fails when the city is picked, so the vehicle picker has nothing to list
        // and asks for a city. Picking the city again loads the types, with row 0 shown as
        // Motorbike.
        server.failNext("api/admin/city_services", 500);
        app.click("etSelectCity").row("rcvCountryCode", 0);
        app.click("etSelectVehicle");
        assertEquals("Please select a city", app.latestToast());
        app.click("etSelectCity").row("rcvCountryCode", 0);
        app.click("etSelectVehicle").row("rcvCountryCode", 0);
        assertEquals("Motorbike", ((TextView) app.view("etSelectVehicle")).getText().toString());

        // A failing countries request on opening must still leave RegisterActivity showing.
        server.failNext("api/admin/countries", 500);
        app.open(new Intent(app.context(), RegisterActivity.class));
        assertEquals("RegisterActivity", app.screenName());
    }

    /** With the server out of reach, each call's progress goes away and registration is told. */
    @Test
    public void lostConnectionLeavesNoProgressUp() throws Exception {
        JsonObject seed = seed();
        // A second country gives the country picker a row 1 to choose later.
        JsonObject kenya = new JsonObject();
        kenya.addProperty("_id", "c00000000000000000000002");
        kenya.addProperty("country_name", "Kenya");
        kenya.addProperty("country_phone_code", "+254");
        seed.getAsJsonArray("countries").add(kenya);
        AppDriver app = signIn(seed, null);
        app.type("etRegisterFirstName", "Abebe");
        app.click("etSelectCity").row("rcvCountryCode", 0);
        app.click("etSelectVehicle").row("rcvCountryCode", 0);
        app.click("cbTcPolicy").type("etReferralCode", "ABC123");
        // From here every request fails. The referral check, city change, registration, country
        // change and reopening the screen must each end with no progress view.
        app.server(false);

        app.click("tvReferralApply");
        assertFalse(app.screen().contains("ivProgressBarTwo"));
        app.click("etSelectCity").row("rcvCountryCode", 1);
        assertFalse(app.screen().contains("ivProgressBarTwo"));
        app.click("btnRegister");
        assertEquals("Could not reach the server. Please try again.", app.latestToast());
        assertFalse(app.screen().contains("ivProgressBarTwo"));
        app.click("etSelectCountry").row("rcvCountryCode", 1);
        assertFalse(app.screen().contains("ivProgressBarTwo"));
        app.open(new Intent(app.context(), RegisterActivity.class));
        assertFalse(app.screen().contains("ivProgressBarTwo"));
    }
}
