/*
 * Robolectric tests drive the home screen through AppDriver against a StandInServer, seeded from
 * the shared seed file with one signed-in driver who owns a vehicle. Each test builds its own app
 * and server through signedInDriver and stores the server in the field so the @After hook can stop
 * it. It then opens HomeActivity and checks views, the location-and-order service and the next
 * screen. Extra seed keys, such as a courier order list, are merged in through the helper's
 * argument.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import com.veldedor.service.VeldedorUpdateLocationAndOrderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import launch.AppDriver;
import standin.StandInServer;

/** The home screen of a signed-in driver. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Set by each test right after signedInDriver returns. It stays null if that call throws,
     * which is why stopServer checks for null.
     */
    private StandInServer server;

    /** The project's seed with a signed-in driver (phone 912345678) who has a vehicle, plus extra keys. */
    public static AppDriver signedInDriver(String extra) throws Exception {
        // The seed is parsed afresh on every call, so the edits below change only this in-memory
        // copy and never the file or another test's seed.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")))).getAsJsonObject();
        // JsonObject.add replaces a member of the same name, so the seed's drivers array becomes
        // this single driver. Its phone matches the one signed in at the end. Gson's lenient
        // parsing accepts the single-quoted JSON.
        seed.add("drivers", JsonParser.parseString("[{'_id':'p1','first_name':'Abebe','phone':'912345678','server_token':'t0ken','vehicles':[{'_id':'h1'}]}]"));
        JsonObject more = JsonParser.parseString(extra).getAsJsonObject();
        // Each top-level key of extra overwrites or adds the seed key of that name. With "{}"
        // nothing changes; the courier test adds a courier_orders array this way.
        more.keySet().forEach(key -> seed.add(key, more.get(key)));
        // The merged seed is handed to the server as text, and the session is set for the same
        // phone as the seeded driver.
        return new AppDriver(AppDriver.startServer(seed.toString())).signedIn("912345678");
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void onlineSwitchStartsTheLocationServiceAndBackAsksBeforeExit() throws Exception {
        AppDriver app = signedInDriver("{}");
        server = app.server();
        app.open(new Intent(app.context(), HomeActivity.class));
        // The first click turns the switch on and the second turns it off. The service checks in
        // between show that the switch alone starts and stops the service.
        app.click("switchOnline");
        assertTrue(app.serviceRunning(VeldedorUpdateLocationAndOrderService.class));
        // The service must have been started with the foreground-start action, not just started.
        assertEquals("com.feres.delivery.action.startforeground", app.lastStartedService.getAction());
        app.click("switchOnline");
        assertFalse(app.serviceRunning(VeldedorUpdateLocationAndOrderService.class));
        // Back does not close home at once: an Exit dialog must appear, and only its Yes button
        // leaves no current activity.
        app.back();
        assertEquals("Exit", text(app, "tvDialogAlertTitle"));
        app.clickText("Yes");
        assertNull(app.current());
    }

    @Test
    public void homeOpenedWhileOnlineShowsTheSwitchOnAndOneTapGoesOffline() throws Exception {
        AppDriver app = signedInDriver("{}");
        server = app.server();
        app.open(new Intent(app.context(), HomeActivity.class));
        // Going online and then opening home again checks that the new screen reads the online
        // state. The switch must already be checked, so a single tap turns the service off.
        app.click("switchOnline");
        app.open(new Intent(app.context(), HomeActivity.class));
        assertTrue(((android.widget.CompoundButton) app.view("switchOnline")).isChecked());
        app.click("switchOnline");
        assertFalse(app.serviceRunning(VeldedorUpdateLocationAndOrderService.class));
    }

    @Test
    public void courierOrdersListShowsTheServersOrderAndItsViewButtonOpensIt() throws Exception {
        AppDriver app = signedInDriver("{'courier_orders':[{'sender_name':'Meron','sender_phone':'911','receiver_name':'Yonas','receiver_phone':'922'}]}");
        server = app.server();
        app.open(new Intent(app.context(), HomeActivity.class));
        assertEquals("HomeActivity", app.screenName());
        // The seed holds exactly one courier order, so the adapter must report one item.
        assertEquals(1, ((RecyclerView) app.view("rcvDegDegOrders")).getAdapter().getItemCount());
        assertEquals("Meron", text(app, "tvSenderName"));
        // The view button of that row must lead to the active delivery screen.
        app.click("tvView");
        assertEquals("ActiveDeliveryActivity", app.screenName());
    }

    /**
     * Casts to TextView, so an id naming a view of another type throws ClassCastException.
     */
    public static String text(AppDriver app, String id) {
        return ((TextView) app.view(id)).getText().toString();
    }
}
