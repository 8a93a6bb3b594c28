/*
 * Checks the background location service and the location helper against a StandInServer. Three of
 * the tests build a seed with one driver who owns an approved vehicle and holds the seed's first
 * order at a chosen status. They launch the app, sign that driver in, grant permissions, switch
 * him online, feed in fixes and read back the last location record the server holds for him.
 * Whether fixes go one at a time or are stored and sent as a batch is judged by the size of that
 * record's location array. The last test drives LocationHelper alone through Robolectric's
 * LocationManager shadow.
 */
package com.veldedor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldedor.ActiveDeliveryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.helpers.LocationHelper;
import launch.AppDriver;
import standin.ShadowGoogleApiAvailability;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class VeldedorUpdateLocationAndOrderServiceTest {
    private static final String DRIVER = "d1";
    private AppDriver app;

    @After
    public void stop() {
        // The mode lives in static state on the service class, so it is reset here to keep one
        // test's mode out of the next.
        VeldedorUpdateLocationAndOrderService.setMode(0);
        // The last test never builds a driver, so app can be null here.
        if (app != null) app.server().stop();
    }

    /** The default seed, a driver signed in earlier who goes online, the first order held by him at this status. */
    private void launchOnline(int heldOrderStatus) throws Exception {
        JsonObject seed = StandInServer.loadSeed("stubs/server/seed.json");
        // This replaces the seed's drivers with the single driver d1, whose phone is the one used
        // to sign in below.
        seed.add("drivers", JsonParser.parseString("[{\"_id\":\"" + DRIVER + "\",\"phone\":\"912345678\","
                + "\"country_phone_code\":\"+251\",\"server_token\":\"t1\",\"vehicles\":[{\"_id\":\"v1\",\"approved\":true}]}]"));
        // The first seed order is handed to d1 at the given status; the tests below link status 15
        // to alert mode and status 11 to sending fixes one by one.
        JsonObject held = seed.getAsJsonArray("orders").get(0).getAsJsonObject();
        held.addProperty("provider_id", DRIVER);
        held.addProperty("delivery_status", heldOrderStatus);
        // The edited seed is passed as JSON text rather than as a file path.
        app = new AppDriver(AppDriver.startServer(seed.toString()));
        app.launch();
        app.signedIn("912345678");
        app.answerPermissions(true);
        app.click("switchOnline");
    }

    /** The held order's screen, as the delivery list opens it; Play services answer it connected. */
    private void openActiveDelivery() {
        app.open(new Intent(app.context(), ActiveDeliveryActivity.class).putExtra("order_id", "o00000000000000000000001"));
        ((ActiveDeliveryActivity) app.current()).onConnected(null);
        app.settle();
    }

    /** Online at home starts the service, each fix reaches the server; going offline stops it. */
    @Test
    public void onlineSendsEachFixAndOfflineStopsTheService() throws Exception {
        launchOnline(15);
        assertTrue(app.serviceRunning(VeldedorUpdateLocationAndOrderService.class));

        app.fix(9.0100, 38.7600).fix(9.0104, 38.7600);
        JsonObject sent = app.server().lastLocation(DRIVER);
        assertEquals(9.0104, sent.get("latitude").getAsDouble(), 1e-9);
        // The last record holds one entry, from the second fix, at latitude 9.0104.
        assertEquals(1, sent.getAsJsonArray("location").size());

        app.click("switchOnline");
        // Once the driver is offline the service is gone, and a third fix leaves the last sent
        // latitude at 9.0104.
        assertFalse(app.serviceRunning(VeldedorUpdateLocationAndOrderService.class));
        app.fix(9.0108, 38.7600);
        assertEquals(9.0104, app.server().lastLocation(DRIVER).get("latitude").getAsDouble(), 1e-9);
    }

    /** Alert mode: at the store (15) the fixes go into the Room store and are sent as one batch. */
    @Test
    public void alertModeStoresFixesAndSendsThemAsOneBatch() throws Exception {
        launchOnline(15);
        openActiveDelivery();

        app.fix(9.0100, 38.7600).fix(9.0104, 38.7600);
        JsonArray batch = app.server().lastLocation(DRIVER).getAsJsonArray("location");
        // This waits up to 50 rounds of 100 ms, five seconds in all, for the batch to reach two
        // entries, settling the main looper in each round.
        for (int i = 0; i < 50 && batch.size() < 2; i++) { // the store works on its own thread
            Thread.sleep(100);
            app.settle();
            batch = app.server().lastLocation(DRIVER).getAsJsonArray("location");
        }
        assertEquals(2, batch.size());
        // The entries keep the order of the fixes, with latitude first in each pair.
        assertEquals(9.0100, batch.get(0).getAsJsonArray().get(0).getAsDouble(), 1e-9);
        assertEquals(9.0104, batch.get(1).getAsJsonArray().get(0).getAsDouble(), 1e-9);
    }

    /** Outside alert mode (the held order only accepted) a fix is sent by itself, not stored. */
    @Test
    public void beforeTheStoreFixesAreSentOneByOne() throws Exception {
        launchOnline(11);
        openActiveDelivery();

        app.fix(9.0100, 38.7600).fix(9.0104, 38.7600);
        JsonArray sent = app.server().lastLocation(DRIVER).getAsJsonArray("location");
        // At status 11 the last record holds only the second fix.
        assertEquals(1, sent.size());
        assertEquals(9.0104, sent.get(0).getAsJsonArray().get(0).getAsDouble(), 1e-9);
    }

    /** Registering fails while the device's location is off; once it is on, the next start registers and fixes arrive. */
    @Test
    public void startRegistersAgainAfterAFailedRegistration() {
        Context context = RuntimeEnvironment.getApplication();
        // Fine location permission is granted so that the first registration can fail only because
        // location is off.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final List<Location> fixes = new ArrayList<>();
        LocationHelper helper = new LocationHelper(context);
        helper.setCallback(new LocationHelper.LocationCallback() {
            @Override
            public void onTrackingStarted(Bundle data) {
            }

            @Override
            public void onLocationChanged(Location loc) {
                fixes.add(loc);
            }
        });
        // The first start, with location off, fails; the second start, after location is turned
        // on, has to register.
        shadowOf(manager).setLocationEnabled(false);
        helper.startUpdates();
        shadowOf(manager).setLocationEnabled(true);
        helper.startUpdates();
        // Provider, accuracy, wall time and elapsed realtime are all set, the fields Android
        // requires of a complete location.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(9.01);
        fix.setLongitude(38.76);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
        // Idling the main looper delivers the simulated fix to the callback.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // One fix reaches the callback, after the second start.
        assertEquals(1, fixes.size());
    }
}
