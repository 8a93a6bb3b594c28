package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import launch.AppDriver;
import standin.StandInServer;

/** Job 9: the driver writes to the admin about an order and reads the answers; closing stops the reload. */
@RunWith(RobolectricTestRunner.class)
public class chatDetailActivityTest {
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
    public void messageIsSentAndReadBackUntilTheScreenCloses() {
        app.open(new Intent(app.context(), chatDetailActivity.class)
                .putExtra("request_id", ActiveDeliveryActivityTest.WAITING).putExtra("admin_id", "a00000000000000000000001"));
        app.type("txt_message", "At the store").click("img_send_message");
        server.adminMessage(ActiveDeliveryActivityTest.WAITING, "Thanks, noted");
        app.waitFor(1000);
        String screen = app.screen();
        assertTrue(screen.contains("message_me (MaterialTextView) At the store"));
        assertTrue(screen.contains("message_me (MaterialTextView) Thanks, noted"));
        app.back();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
