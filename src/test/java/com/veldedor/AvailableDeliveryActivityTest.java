package com.veldedor;

import static com.veldedor.HomeActivityTest.signedInDriver;
import static com.veldedor.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import launch.AppDriver;

/** Job 5: the pending and active tabs show what the server holds, with their counts. */
@RunWith(RobolectricTestRunner.class)
public class AvailableDeliveryActivityTest {

    @Test
    public void viewMoreOpensTheTabsWithTheServersOrders() throws Exception {
        AppDriver app = signedInDriver("{}");
        app.server().addWaitingOrder(com.google.gson.JsonParser.parseString("{'provider_id':'p1','delivery_status':13}").getAsJsonObject());
        try {
            app.open(new Intent(app.context(), HomeActivity.class));
            app.push("o00000000000000000000001");
            assertEquals(View.GONE, app.view("btnDialogAlertRight").getVisibility());
            assertEquals("View more +1", text(app, "tvDeliveryStatus"));
            app.click("tvDeliveryStatus");
            assertEquals(2, ((RecyclerView) app.view("rcvPendingDelivery")).getAdapter().getItemCount());
            assertEquals("2", text(app, "tab_badge"));
            app.clickText("Active");
            assertEquals(1, ((RecyclerView) app.view("rcvActiveDelivery")).getAdapter().getItemCount());
        } finally {
            app.server().stop();
        }
    }
}
