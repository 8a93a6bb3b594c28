package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import launch.AppDriver;
import standin.ShadowGoogleApiAvailability;
import standin.StandInServer;

/** The account menu and its screens, for a signed-in driver with a vehicle. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class AccountTest {
    private StandInServer server;
    private AppDriver app;

    @Before
    public void start() throws IOException {
        server = AppDriver.startServer("stubs/server/seed.json");
        // The phone picks the seed driver whose name, referral code and server session these tests
        // check.
        app = new AppDriver(server).signedIn("911000333");
        app.launch();
        app.answerPermissions(true);
        app.click("action_user");
    }

    @After
    public void stop() {
        server.stop();
    }

    private String text(String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    /** Each menu row but logout opens its screen; the profile shows the signed-in driver. */
    @Test
    public void menuRowsOpenTheirScreens() {
        // Indexed by menu row, and row 5 is null because that row logs out instead of opening a
        // screen (see logoutThenPolicy).
        String[] screens = {"ProfileActivity", "VehicleDetailActivity", "Wallet_DetailActivity", "DocumentActivity",
                "SettingActivity", null, "BankDetailActivity", "ReferralShareActivity", "PaymentActivity", "HelpActivity"};
        for (int row = 0; row < screens.length; row++) {
            if (screens[row] != null) {
                app.row("rcvUserMenu", row);
                assertEquals(screens[row], app.screenName());
                if (row == 0) {
                    assertEquals("Sara Alemu", text("tvProfileName"));
                }
                // Closing each screen returns to the menu, so the next row is clicked on the menu
                // again.
                app.current().finish();
                app.settle();
            }
        }
    }

    /** A sound switched off is still off after a restart; a new language is stored and applied after the restart it causes. */
    @Test
    public void settingsSurviveRestart() {
        // Row 4 is the settings screen, per the list in menuRowsOpenTheirScreens.
        app.row("rcvUserMenu", 4).click("switchNewOrderSound");
        app.restart();
        app.click("action_user").row("rcvUserMenu", 4);
        assertFalse(((CompoundButton) app.view("switchNewOrderSound")).isChecked());
        // Choosing a language restarts into HomeActivity, so the menu is opened again to read the
        // stored choice.
        app.click("llLanguage").row("rcvCountryCode", 1);
        assertEquals("HomeActivity", app.screenName());
        assertEquals("fr", app.current().getResources().getConfiguration().getLocales().get(0).getLanguage());
        app.click("action_user").row("rcvUserMenu", 4);
        assertEquals("Français", text("tvLanguage"));
    }

    /** The referral share carries the driver's code; help calls and mails the admin contact the server set. */
    @Test
    public void referralShareAndHelp() {
        // A mail app is named so that the mail row has an app to hand the address to.
        app.mailApp("com.google.android.gm");
        app.row("rcvUserMenu", 7).click("btnShareReferral");
        String shared = app.screen();
        assertTrue(shared, shared.contains("android.intent.action.SEND") && shared.contains("SARA42"));
        app.current().finish();
        app.settle();
        app.row("rcvUserMenu", 9).click("llCall");
        assertTrue(app.screen().contains("android.intent.action.DIAL tel:+251900000000"));
        app.click("llMail");
        assertTrue(app.screen().contains("mailto:support@example.com"));
    }

    /** Logout ends the session on the server and returns to sign-in, where the policy text opens the policy. */
    @Test
    public void logoutThenPolicy() {
        // Looked up while still signed in, so that the token can be checked for this driver after
        // logout.
        String driver = server.driverIdByPhone("911000333");
        app.row("rcvUserMenu", 5).clickText("OK");
        assertEquals("RegisterActivity", app.screenName());
        assertNull(server.serverToken(driver));
        app.click("tvPolicyFromTexi");
        assertEquals("PolicyActivity", app.screenName());
    }

    /** A logout that cannot reach the server is told, and the driver stays signed in. */
    @Test
    public void logoutWithoutServerIsTold() {
        app.server(false);
        app.row("rcvUserMenu", 5).clickText("OK");
        assertEquals("HomeActivity", app.screenName());
        assertEquals("Could not reach the server. Please try again.", app.latestToast());
        // The progress dialog must also be gone, not only the toast shown.
        assertFalse(app.screen().contains("ivProgressBarTwo"));
    }
}
