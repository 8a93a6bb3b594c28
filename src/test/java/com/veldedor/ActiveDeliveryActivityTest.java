package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Location;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import com.feres.delivery.R;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.veldedor.models.datamodels.OrderProductItem;

import app.adapters.OrderItemsAdapter2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import launch.AppDriver;
import standin.ShadowBaseGmsClient;
import standin.ShadowGoogleApiAvailability;
import standin.StandInServer;

/** One delivery through its status steps, and the codes and the cancel it rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowBaseGmsClient.class})
public class ActiveDeliveryActivityTest {
    // Tests that accept this seeded order all share its id, so each one relies on the fresh server
    // that signedIn starts.
    static final String WAITING = "o00000000000000000000001";   // seed: pickup code 4321, delivery code 8765
    // Replaced before every test; offerWithNoTimeLeftIsRejectedOnce also swaps in a relaunched
    // server, and the After method stops whichever one is current.
    private StandInServer server;
    private AppDriver app;

    @Before
    public void signedIn() {
        // A new server for each test keeps the statuses asserted below independent of the order
        // the tests run in.
        server = AppDriver.startServer("stubs/server/seed.json");
        app = new AppDriver(server).signedIn("911000222");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** An order the signed-in driver already holds at this status. */
    static String held(StandInServer server, int status, String codes) {
        // The codes argument is spliced in between delivery_status and items, so it must be empty
        // or end in a comma, as every caller here passes it. The single item and the destination
        // are fixed, and the returned id is the one that tests then open.
        return server.addWaitingOrder(JsonParser.parseString("{\"provider_id\":\"p00000000000000000000001\","
                + "\"delivery_status\":" + status + "," + codes + "\"items\":[{\"items\":[{\"item_name\":\"Tea\","
                + "\"quantity\":1,\"item_price\":5,\"specifications\":[]}]}],\"destination\":{\"address\":\"Gate 3\",\"location\":[9.02,38.76]}}")
                .getAsJsonObject());
    }

    static void open(AppDriver app, String orderId) {
        // The activity finds its order through the order_id extra; CompleteOrderActivityTest opens
        // orders the same way.
        app.open(new Intent(app.context(), ActiveDeliveryActivity.class).putExtra("order_id", orderId));
    }

    private String text(String id) {
        // The cast assumes that the named view is a TextView; String.valueOf turns its
        // CharSequence into the plain text compared below.
        return String.valueOf(((android.widget.TextView) app.view(id)).getText());
    }

    @Test
    public void acceptedOrderGoesArrivedPickedUpWithCodeDelivered() {
        // The console is swapped for the length of the whole delivery and restored in finally, so
        // a failed assertion inside deliver cannot leave later tests writing into the buffer.
        PrintStream console = System.out;
        ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
        // Autoflush is on, so each printed line reaches the buffer right away.
        System.setOut(new PrintStream(serverLog, true));
        try {
            deliver();
        } finally {
            System.setOut(console);
        }
        // The captured text doubles as the assertion message, so a failure prints everything the
        // run wrote.
        assertFalse(serverLog.toString(), serverLog.toString().contains("-> error_code"));   // no step posted twice
    }

    private void deliver() {
        open(app, WAITING);
        // Accepting and then swiping moves the waiting order to status 15.
        app.click("btnAcceptOrder").swipe("swipebutton");
        assertEquals(15, server.orderStatus(WAITING));
        assertEquals("Corner Bakery", text("resname"));
        // The swipe shows the item list, which is checked for a seeded product name.
        app.swipe("checkbefore");
        assertTrue(app.screen().contains("item_names (MaterialTextView) Sourdough loaf"));
        // The list's left button, a job-status tap and a confirm lead to the code field; the right
        // pickup code moves the order from 15 to 17.
        app.click("btnDialogAlertLeft2").click("btnJobStatus").click("btnDialogAlertRight")
                .type("etDialogEditTextTwo", "4321").click("btnDialogAlertRight");
        assertEquals(17, server.orderStatus(WAITING));
        // This step needs only a tap, with no dialog, and moves 17 to 21.
        app.click("btnJobStatus");
        assertEquals(21, server.orderStatus(WAITING));
        // The delivery code moves 21 to 25, and the app goes on to CompleteOrderActivity.
        app.click("btnJobStatus").type("etDialogEditTextTwo", "8765").click("btnDialogAlertRight");
        assertEquals(25, server.orderStatus(WAITING));
        assertEquals("CompleteOrderActivity", app.screenName());
    }

    @Test
    public void wrongCodesLeaveTheOrderWhereItIs() {
        // The order is held at 15 with pickup code 1111, so typing 2222 must be refused.
        String atStore = held(server, 15, "\"confirmation_code_for_pick_up_delivery\":\"1111\",");
        open(app, atStore);
        app.click("btnJobStatus").click("btnDialogAlertRight").type("etDialogEditTextTwo", "2222").click("btnDialogAlertRight");
        // The refusal appears as an error on the code field rather than as a toast, and the status
        // stays at 15.
        assertEquals("Invalid confirmation code", String.valueOf(((android.widget.EditText) app.view("etDialogEditTextTwo")).getError()));
        assertEquals(15, server.orderStatus(atStore));

        // Unlike the store step, the door step opens the code field on the first tap, with no
        // confirm before it.
        String atDoor = held(server, 21, "\"confirmation_code_for_complete_delivery\":\"3333\",");
        open(app, atDoor);
        app.click("btnJobStatus").type("etDialogEditTextTwo", "4444").click("btnDialogAlertRight");
        // A wrong delivery code leaves CloseTripDialog showing and the status at 21.
        assertTrue(app.screen().contains("CloseTripDialog"));
        assertEquals(21, server.orderStatus(atDoor));
    }

    @Test
    public void cancelNeedsAReasonAndGivesTheOrderBack() {
        String order = held(server, 11, "");
        open(app, order);
        // Confirming with no reason chosen is refused with a toast, and the status does not
        // change.
        app.click("ivToolbarRightIcon").click("btnDialogAlertRight");
        assertEquals("Please select a reason for cancelling.", app.latestToast());
        assertEquals(11, server.orderStatus(order));
        // Choosing reason row 1 and confirming sets the status to 9 and finishes the screen, which
        // is why current() is null.
        app.row("rcvCencelType", 1).click("btnDialogAlertRight");
        assertEquals(9, server.orderStatus(order));
        assertNull(app.current());   // the screen closed
    }

    @Test
    public void itemsConfirmedAtTheStoreArePickedUpWithTheCode() {
        open(app, WAITING);
        app.click("btnAcceptOrder").swipe("swipebutton");
        // After acceptance the tips view shows the seeded tip with the ETB prefix.
        assertEquals("ETB10.0 Tips", text("Tips_view"));
        // Here the code dialog comes from the item list's right button, with no job-status tap as
        // in deliver, and it still reaches 17.
        app.swipe("checkbefore").click("btnDialogAlertRight2")
                .type("etDialogEditTextTwo", "4321").click("btnDialogAlertRight");
        assertEquals(17, server.orderStatus(WAITING));
    }

    @Test
    public void offerWithNoTimeLeftIsRejectedOnce() throws java.io.IOException {
        // The shared server is stopped and relaunched from a seed whose provider_timeout_seconds
        // is 0. The field is reassigned so that the After method stops the new server.
        server.stop();
        com.google.gson.JsonObject seed = StandInServer.loadSeed("stubs/server/seed.json");
        seed.getAsJsonObject("settings").addProperty("provider_timeout_seconds", 0);
        server = StandInServer.launch(seed.toString(), 0);
        app = new AppDriver(server).signedIn("911000222");
        PrintStream console = System.out;
        ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
        System.setOut(new PrintStream(serverLog, true));
        // Only the open is captured, so the count covers what the screen sends while it loads.
        try {
            open(app, WAITING);
        } finally {
            System.setOut(console);
        }
        String log = serverLog.toString();
        // Splitting on the path gives one more piece than there are matches: text with a single
        // match in the middle splits into two pieces, which counts as 1. Exactly one reject must
        // be sent and no status update.
        assertEquals(log, 1, log.split("cancel_or_reject_request").length - 1);
        assertFalse(log, log.contains("deg_deg_order_status"));
    }

    @Test
    public void failedCallsLeaveTheStepToTryAgain() {
        String order = held(server, 11, "");
        open(app, order);
        // With the server unreachable, the tap shows the unreachable message and opens no dialog,
        // so the same step can be tapped again.
        app.server(false).click("btnJobStatus");
        assertEquals(app.context().getString(R.string.msg_server_unreachable), app.latestToast());
        assertFalse(app.screen().contains("[dialog]"));
        // With the server back, the same tap moves 11 to 15.
        app.server(true).click("btnJobStatus");
        assertEquals(15, server.orderStatus(order));

        String atDoor = held(server, 21, "");
        open(app, atDoor);
        // Only the next show_invoice call fails, with 500. This order has no delivery code, so
        // each tap goes straight on: the first leaves it at 21 and the second completes it at 25.
        server.failNext("api/provider/show_invoice", 500);
        app.click("btnJobStatus");
        assertEquals(21, server.orderStatus(atDoor));
        app.click("btnJobStatus");
        assertEquals(25, server.orderStatus(atDoor));
    }

    @Test
    public void mapTakesTouchesAndFixesBeforeItIsReady() {
        open(app, WAITING);
        // The map is tapped and a fix is fed in straight after opening; the screen must survive
        // both and stay open.
        app.click("mapViewActiveDelivery");
        Location fix = new Location("gps");
        fix.setLatitude(9.01);
        fix.setLongitude(38.76);
        ((ActiveDeliveryActivity) app.current()).onLocationChanged(fix);
        assertEquals("ActiveDeliveryActivity", app.screenName());
    }

    @Test
    public void itemListsShowEachProductAndOnlyTheirOwnPrice() {
        // Two product groups: the first holds a priced Tea and a zero-price Napkin, and the second
        // holds only Cake.
        String twoProducts = server.addWaitingOrder(JsonParser.parseString("{\"provider_id\":\"p00000000000000000000001\","
                + "\"delivery_status\":15,\"items\":[{\"items\":[{\"item_name\":\"Tea\",\"quantity\":1,\"item_price\":5,"
                + "\"specifications\":[]},{\"item_name\":\"Napkin\",\"quantity\":1,\"item_price\":0,\"specifications\":[]}]},"
                + "{\"items\":[{\"item_name\":\"Cake\",\"quantity\":1,\"item_price\":8,\"specifications\":[]}]}],"
                + "\"destination\":{\"address\":\"Gate 3\",\"location\":[9.02,38.76]}}").getAsJsonObject());
        open(app, twoProducts);
        app.swipe("checkbefore");
        // Cake sits in the second group, so this passes only if the list shows every group and not
        // just the first.
        assertTrue(app.screen().contains("item_names (MaterialTextView) Cake"));

        // The Napkin entry carries no price fields, so Gson leaves them unset.
        List<OrderProductItem> items = new Gson().fromJson("[{\"item_name\":\"Tea\",\"quantity\":1,\"item_price\":5,"
                + "\"total_item_and_specification_price\":5},{\"item_name\":\"Napkin\",\"quantity\":1}]",
                new TypeToken<List<OrderProductItem>>() { }.getType());
        OrderItemsAdapter2 adapter = new OrderItemsAdapter2(app.current(), items, "ETB", false);
        // One holder made with view type -2 is bound for position 0 and then reused for position
        // 1. Its price text must end up empty, so the second item shows none of the first item's
        // 5.
        RecyclerView.ViewHolder header = adapter.onCreateViewHolder(new FrameLayout(app.current()), -2);
        adapter.onBindGroupViewHolder(header, 0);
        adapter.onBindGroupViewHolder(header, 1);
        assertEquals("", String.valueOf(((TextView) header.itemView.findViewById(R.id.tvItemsPrice)).getText()));
    }
}
