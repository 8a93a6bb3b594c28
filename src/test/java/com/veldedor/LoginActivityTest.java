/*
 * Robolectric tests of the sign-in screen, each run against a fresh StandInServer seeded with one
 * driver and one extra country. The driver holds an email, a password, a referral code and two
 * social ids. openSignIn writes the session flags for email, phone and social sign-in before
 * opening LoginActivity; tests that need another flag set it and reopen the screen. Success is
 * checked by HomeActivity being started and the server's token being stored. Failure paths switch
 * the server off, or make one endpoint answer 500 once, then check the toast and that no progress
 * dialog remains.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.feres.delivery.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.delivery.ui.LoginFragment;
import app.helpers.SessionManager;
import launch.AppDriver;
import standin.ShadowApiMethodImpl;
import standin.ShadowBaseGmsClient;
import standin.ShadowGoogleApiAvailability;
import standin.ShadowLoginManager;
import standin.StandInServer;

/** Password and social sign-in, forgot password and language on the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowBaseGmsClient.class, ShadowApiMethodImpl.class,
        ShadowLoginManager.class})
public class LoginActivityTest {
    // The only seeded driver, id p1. Its phone, email, password and both social ids are the exact
    // values the tests type or pass to the social sign-in helpers, so any change here must be
    // matched there.
    private static final String DRIVERS = "[{\"_id\":\"p1\",\"first_name\":\"Selam\",\"phone\":\"911000333\","
            + "\"country_phone_code\":\"+251\",\"email\":\"selam@example.com\",\"password\":\"secret12\","
            + "\"referral_code\":\"SELAM1\",\"social_id\":[\"g-42\",\"fb-7\"]}]";
    // Appended to the seed's countries with referral enabled. The referral test picks it as row 1
    // of the country picker.
    private static final String SECOND_COUNTRY = "{\"_id\":\"c2\",\"country_name\":\"Kenya\","
            + "\"country_phone_code\":\"+254\",\"max_phone_number_length\":9,\"min_phone_number_length\":9,"
            + "\"is_referral_provider\":true}";
    private StandInServer server;
    private AppDriver app;

    @Before
    public void openSignIn() throws Exception {
        // Loaded as a JsonObject so drivers and countries can be changed before the server gets
        // the text.
        JsonObject seed = StandInServer.loadSeed("stubs/server/seed.json");
        seed.add("drivers", JsonParser.parseString(DRIVERS));
        seed.getAsJsonArray("countries").add(JsonParser.parseString(SECOND_COUNTRY));
        server = StandInServer.launch(seed.toString(), 0);
        app = new AppDriver(server);
        // The server's settings as the app keeps them: email or phone, and social accounts.
        prefs().setLoginByEmail(true);
        prefs().setLoginByPhone(true);
        prefs().setSocialLoginEnabled(true);
        // The screen is opened only after the flags are written, since it reads them when created.
        app.open(new Intent(app.context(), LoginActivity.class));
    }

    @After
    public void stop() {
        // The Twitter sign-in session is static, so it must be cleared here or the next test would
        // find the previous one.
        TwitterAuthClient.setSignInSession(null);
        server.stop();
    }

    private SessionManager prefs() {
        // Each call asks SessionManager for its instance with the app context, so values written
        // by the app are seen here.
        return SessionManager.getInstance(app.context());
    }

    private String text(String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    private String string(int id) {
        // Resolved through the current activity so a changed language shows in the result.
        return app.current().getString(id);
    }

    /** No progress dialog is left on top of the screen. */
    private void assertNoProgress() {
        // Checks the text dump of the current screen for the progress view's id.
        assertFalse(app.screen().contains("ivProgressBarTwo"));
    }

    /** The sign-up form of the register tab, filled in and sent. */
    private void signUp() {
        // All fields are filled before btnRegister. The city picker uses the shared rcvCountryCode
        // list, and row 0 is the first city. The policy box must be ticked or sign-up stops early.
        app.type("etRegisterFirstName", "Abel").type("etRegisterLastName", "Tesfaye")
                .type("etRegisterEmail", "abel@example.com").type("etRegisterPassword", "secret12")
                .type("etRegisterPasswordRetype", "secret12").click("etSelectCity").row("rcvCountryCode", 0)
                .type("etRegisterMobileNumber", "911555666").click("cbTcPolicy").click("btnRegister");
    }

    private void assertSignedIn() {
        // Both halves are needed: the start of HomeActivity, and a stored token equal to the one
        // the server issued for p1.
        assertTrue(app.screen().contains("started com.veldedor.HomeActivity"));
        assertEquals(server.serverToken("p1"), prefs().getServerToken());
    }

    @Test
    public void emailAndPasswordSignInKeepsTheSession() {
        app.type("etLoginEmail", "selam@example.com").type("etLoginPassword", "secret12").click("btnLogin");
        assertSignedIn();
        // The provider id kept in the session is the seeded driver's _id.
        assertEquals("p1", prefs().getProviderId());
    }

    @Test
    public void wrongPasswordStaysOnSignInWithoutSession() {
        app.type("etLoginEmail", "selam@example.com").type("etLoginPassword", "wrong99").click("btnLogin");
        assertEquals("LoginActivity", app.screenName());
        // The session returns an empty string, not null, when no token was ever stored.
        assertEquals("", prefs().getServerToken());
    }

    @Test
    public void forgotPasswordByOtpSetsANewPasswordToSignInWith() {
        // The code typed is read back from the server for that phone. waitFor leaves time for the
        // verify call before the new-password fields are filled.
        app.click("tvForgotPassword").type("etDialogEditTextTwo", "911000333").click("btnDialogAlertRight");
        app.type("otp_view", server.lastOtp("911000333")).waitFor(1000);
        app.type("etNewPassword", "Newpass12").type("etConfirmPassword", "Newpass12").click("btnReset");
        // After a reset, the sign-in field is prefilled with the phone used, so only the new
        // password is typed.
        assertEquals("911000333", text("etLoginEmail"));
        app.type("etLoginPassword", "Newpass12").click("btnLogin");
        assertSignedIn();
    }

    @Test
    public void languageChangeRestartsTheAppInThatLanguage() {
        // Row 1 of the language list is expected to be French. The app restarts from the splash
        // screen, the choice is saved as "fr", and resources then resolve in that language.
        app.click("tvLanguage").row("rcvCountryCode", 1);
        assertTrue(app.screen().contains("started com.veldedor.SplashScreenActivity"));
        assertEquals("fr", prefs().getLanguage());
        assertEquals("Connexion", app.current().getString(R.string.text_login));
    }

    @Test
    public void googleAndFacebookAccountsSignInOnTheLoginTab() {
        // The id g-42 is one of the seeded driver's social ids, which is what lets the server
        // match the account.
        app.click("btnGoogle").googleSignIn("g-42", "selam@example.com", "Selam Girma");
        assertSignedIn();

        // Reopened because the Google sign-in moved the app on to HomeActivity.
        app.open(new Intent(app.context(), LoginActivity.class));
        app.click("btnFb").facebookSignIn("fb-7", "selam@example.com", "Selam Girma");
        assertSignedIn();
    }

    @Test
    public void twitterAccountOnTheRegisterTabPrefillsTheSignUp() {
        // Set before the click, so the Twitter button receives this session at once. It carries
        // user id 77, a name and an email.
        TwitterAuthClient.setSignInSession(new TwitterSession(77L, "Abel", "abel@example.com"));
        app.clickText("Register").click("btnTwitter");
        assertEquals("abel@example.com", text("etRegisterEmail"));
        assertEquals("Abel", text("etRegisterFirstName"));
        // Social sign-up shows the form but hides the password input, since no password is needed.
        assertEquals(View.VISIBLE, app.view("llRegistrationLayout").getVisibility());
        assertEquals(View.GONE, app.view("tilPassword").getVisibility());
        app.type("etRegisterLastName", "Tesfaye").click("etSelectCity").row("rcvCountryCode", 0);
        app.type("etRegisterMobileNumber", "911555666").click("cbTcPolicy").click("btnRegister");
        assertTrue(app.screen().contains("started com.veldedor.HomeActivity"));
        // The new driver's id is looked up by phone, because the server creates it during this
        // sign-up.
        assertEquals(server.serverToken(server.driverIdByPhone("911555666")), prefs().getServerToken());
        // The Twitter user id 77 is stored as the string "77".
        assertEquals("77", prefs().getSocialId());
    }

    @Test
    public void signInWithTheServerDownEndsTheProgress() {
        // Every request fails from here until server(true) is called.
        app.server(false);
        app.type("etLoginEmail", "selam@example.com").type("etLoginPassword", "secret12").click("btnLogin");
        assertNoProgress();
        // The Google path must also show the unreachable message and end its progress.
        app.click("btnGoogle").googleSignIn("g-42", "selam@example.com", "Selam Girma");
        assertEquals(string(R.string.msg_server_unreachable), app.latestToast());
        assertNoProgress();
    }

    @Test
    public void forgotPasswordFailuresEndTheProgressAndTheResetGoesOn() {
        app.server(false);
        app.click("tvForgotPassword").type("etDialogEditTextTwo", "911000333").click("btnDialogAlertRight");
        assertEquals(string(R.string.msg_server_unreachable), app.latestToast());
        assertNoProgress();
        // The forgot-password dialog is still open, so its right button sends the code request
        // again.
        app.server(true);
        app.click("btnDialogAlertRight");
        // Only the next call to verify_otp answers 500. The same code typed again below goes
        // through and opens the new-password form.
        server.failNext("api/provider/verify_otp", 500);
        app.type("otp_view", server.lastOtp("911000333")).waitFor(1000);
        assertNoProgress();
        app.type("otp_view", server.lastOtp("911000333")).waitFor(1000);
        app.type("etNewPassword", "Newpass12").type("etConfirmPassword", "Newpass12");
        // The reset is first sent with the server down, then with new_password failing once; each
        // must end the progress. The third press succeeds and returns to sign-in.
        app.server(false);
        app.click("btnReset");
        assertEquals(string(R.string.msg_server_unreachable), app.latestToast());
        assertNoProgress();
        app.server(true);
        server.failNext("api/provider/new_password", 500);
        app.click("btnReset");
        assertNoProgress();
        app.click("btnReset");
        assertEquals("911000333", text("etLoginEmail"));
    }

    @Test
    public void forgotPasswordLinkOfTheLoginFragmentOpensTheReset() {
        // The fragment is found by its LOGIN tag, and the link is clicked on the fragment's own
        // view rather than through AppDriver.
        LoginFragment fragment = (LoginFragment) ((LoginActivity) app.current()).getSupportFragmentManager()
                .findFragmentByTag("LOGIN");
        fragment.getView().findViewById(R.id.tvForgotPassword).performClick();
        // Runs pending work so the click's effects appear in the screen dump.
        app.settle();
        String screen = app.screen();
        // The link must show the reset-by-number title where the user is, not start
        // RegisterActivity.
        assertFalse(screen.contains("started com.veldedor.RegisterActivity"));
        assertTrue(screen.contains(string(R.string.text_forgot_psw_title_using_number)));
    }

    @Test
    public void signUpSendsTheTextedCodeForTheServerToCheck() {
        // Phone verification is turned on and the screen reopened so sign-up asks for a code.
        prefs().setPhoneVerification(true);
        app.open(new Intent(app.context(), LoginActivity.class));
        app.clickText("Register");
        signUp();
        // The server rejects code 000000 with error 601, and the screen stays on sign-in.
        app.type("etDialogEditTextTwo", "000000").click("btnDialogAlertRight");
        assertEquals(string(R.string.error_code_601), app.latestToast());
        assertEquals("LoginActivity", app.screenName());
        app.server(false);
        // The right code, with the server down, gives the unreachable toast. With the server back,
        // the same button sends it again and reaches home with the phone marked verified.
        app.type("etDialogEditTextTwo", server.lastOtp("911555666")).click("btnDialogAlertRight");
        assertEquals(string(R.string.msg_server_unreachable), app.latestToast());
        assertNoProgress();
        app.server(true);
        app.click("btnDialogAlertRight");
        assertTrue(app.screen().contains("started com.veldedor.HomeActivity"));
        assertTrue(prefs().isPhoneVerified());
    }

    @Test
    public void anotherCountryAsksForTheReferralCodeAgain() {
        // Referral is turned on, then the screen is reopened so the referral field shows.
        prefs().setUseReferral(true);
        app.open(new Intent(app.context(), LoginActivity.class));
        app.clickText("Register").type("etReferralCode", "SELAM1").click("tvReferralApply");
        // Applying the code hides Apply. Picking the second country shows Apply again, so the code
        // must be applied again for that country.
        assertEquals(View.GONE, app.view("tvReferralApply").getVisibility());
        app.click("etSelectCountry").row("rcvCountryCode", 1);
        assertEquals(View.VISIBLE, app.view("tvReferralApply").getVisibility());
    }

    @Test
    public void cancelledCameraLeavesTheRequiredPictureMissing() {
        prefs().setProfilePictureRequired(true);
        app.open(new Intent(app.context(), LoginActivity.class));
        // Permissions are granted and the camera chosen, then the app returns from the camera with
        // no picture taken.
        app.clickText("Register").click("ivRegisterProfileImageSelect").answerPermissions(true).click("tvCamera")
                .returnFromOutside();
        signUp();
        // With a profile picture required, sign-up is refused with the upload-picture toast and
        // home is never started.
        assertEquals(string(R.string.msg_plz_upload_profile_pic), app.latestToast());
        assertFalse(app.screen().contains("started com.veldedor.HomeActivity"));
    }

    @Test
    public void countriesThatFailToLoadLeaveTheSignInScreenUsable() {
        // Only the next countries request fails. The screen must still open and stay on sign-in,
        // and with the server down it must leave no progress up.
        server.failNext("api/admin/countries", 500);
        app.open(new Intent(app.context(), LoginActivity.class));
        assertEquals("LoginActivity", app.screenName());
        app.server(false);
        app.open(new Intent(app.context(), LoginActivity.class));
        assertNoProgress();
    }
}
