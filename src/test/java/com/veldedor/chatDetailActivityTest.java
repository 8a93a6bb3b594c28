/*
 * Checks the chat screen between a signed-in driver and the admin about one waiting order, against
 * a StandInServer. Messages the driver sends and messages the server adds as the admin must both
 * appear after the screen reloads. The reload must stop when the screen closes and must pick up
 * again after a stop and restart. An empty message must produce a toast and no send request.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;

import launch.AppDriver;
import standin.StandInServer;

/** The driver writes to the admin about an order and reads the answers; closing stops the reload. */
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
        // The driver's text is sent first and the admin's answer is then added on the server side;
        // the one second wait gives the reload time to fetch both.
        app.type("txt_message", "At the store").click("img_send_message");
        server.adminMessage(ActiveDeliveryActivityTest.WAITING, "Thanks, noted");
        app.waitFor(1000);
        String screen = app.screen();
        // Both messages are expected under the message_me view id, whichever side wrote them.
        assertTrue(screen.contains("message_me (MaterialTextView) At the store"));
        assertTrue(screen.contains("message_me (MaterialTextView) Thanks, noted"));
        app.back();
        // An empty main-looper queue after going back shows that no reload is left scheduled.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /**
     * This uses the same extras as the first test, so every test chats about the same waiting
     * order with the same admin.
     */
    private Intent chat() {
        return new Intent(app.context(), chatDetailActivity.class)
                .putExtra("request_id", ActiveDeliveryActivityTest.WAITING).putExtra("admin_id", "a00000000000000000000001");
    }

    @Test
    public void emptyMessageIsNotSent() {
        app.open(chat());
        PrintStream console = System.out;
        ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
        // Standard output is captured only during the click and is restored in finally, so a click
        // that throws cannot leave it redirected; the captured text also serves as the assertion's
        // failure message.
        System.setOut(new PrintStream(serverLog, true));
        try {
            app.click("img_send_message");
        } finally {
            System.setOut(console);
        }
        assertEquals("Type a message", app.latestToast());
        assertFalse(serverLog.toString(), serverLog.toString().contains("send_message"));
    }

    @Test
    public void reloadResumesWhenTheScreenComesBack() {
        // The activity is built directly so the test can stop the screen, have the admin write
        // while it is stopped, and then resume it.
        ActivityController<chatDetailActivity> screen = Robolectric.buildActivity(chatDetailActivity.class, chat()).setup();
        app.settle();
        screen.pause().stop();
        server.adminMessage(ActiveDeliveryActivityTest.WAITING, "Are you there?");
        screen.restart().resume();
        app.waitFor(1000);
        RecyclerView list = screen.get().findViewById(com.feres.delivery.R.id.rcv_chat_details);
        // Exactly one row is expected, the message written while the screen was stopped; a missing
        // adapter counts as zero so the check fails as an assertion rather than throwing.
        assertEquals(1, list.getAdapter() == null ? 0 : list.getAdapter().getItemCount());
        screen.pause().stop().destroy();
    }
}
