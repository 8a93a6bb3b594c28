package com.veldedor;

import static com.veldedor.HomeActivityTest.signedInDriver;
import static com.veldedor.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.delivery.ui.PendingDeliveryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import launch.AppDriver;

/** The pending and active tabs show what the server holds, with their counts. */
@RunWith(RobolectricTestRunner.class)
public class AvailableDeliveryActivityTest {

    @Test
    public void viewMoreOpensTheTabsWithTheServersOrders() throws Exception {
        AppDriver app = signedInDriver("{}");
        // An extra order at status 13 joins the seeded orders and gives the counts asserted below.
        app.server().addWaitingOrder(com.google.gson.JsonParser.parseString("{'provider_id':'p1','delivery_status':13}").getAsJsonObject());
        try {
            app.open(new Intent(app.context(), HomeActivity.class));
            // A push for the seeded waiting order leaves the dialog's right button hidden, and the
            // status line offers a link to the rest.
            app.push("o00000000000000000000001");
            assertEquals(View.GONE, app.view("btnDialogAlertRight").getVisibility());
            assertEquals("View more +1", text(app, "tvDeliveryStatus"));
            app.click("tvDeliveryStatus");
            // Both pending orders are listed, and the tab badge shows the same count as text.
            assertEquals(2, ((RecyclerView) app.view("rcvPendingDelivery")).getAdapter().getItemCount());
            assertEquals("2", text(app, "tab_badge"));
            app.clickText("Active");
            assertEquals(1, ((RecyclerView) app.view("rcvActiveDelivery")).getAdapter().getItemCount());
        } finally {
            app.server().stop();
        }
    }

    @Test
    public void pendingListMadeAgainForTheSameFragmentShowsTheOrders() throws Exception {
        AppDriver app = signedInDriver("{}");
        try {
            app.open(new Intent(app.context(), AvailableDeliveryActivity.class));
            FragmentManager fragments = ((AvailableDeliveryActivity) app.current()).getSupportFragmentManager();
            Fragment pending = fragments.getFragments().stream().filter(f -> f instanceof PendingDeliveryFragment).findFirst().get();
            // commitNow runs the detach and the attach at once, so the fragment's view is rebuilt
            // before the tab switches below; its list must still hold both orders afterwards.
            fragments.beginTransaction().detach(pending).commitNow();
            fragments.beginTransaction().attach(pending).commitNow();
            app.clickText("Active");
            app.clickText("Pending");
            assertEquals(2, ((RecyclerView) app.view("rcvPendingDelivery")).getAdapter().getItemCount());
        } finally {
            app.server().stop();
        }
    }

    @Test
    public void pendingListThatCannotReachTheServerStopsSpinningAndSaysSo() throws Exception {
        AppDriver app = signedInDriver("{}");
        try {
            app.open(new Intent(app.context(), AvailableDeliveryActivity.class));
            app.server(false);
            // setPackage keeps the broadcast inside the app. It arrives while the server is
            // unreachable, so the pending list's reload must fail cleanly.
            app.context().sendBroadcast(new Intent("veldedor.provider.ORDER_STATUS").setPackage(app.context().getPackageName()));
            // settle lets the queued work finish before the spinner is checked.
            app.settle();
            assertFalse(((SwipeRefreshLayout) app.view("srlPendingDelivery")).isRefreshing());
            assertEquals("Could not reach the server. Please try again.", app.latestToast());
        } finally {
            app.server().stop();
        }
    }
}
