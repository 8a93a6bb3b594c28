/*
 * Checks the order history screens using deliveries that PastDeliveries stores at times set
 * relative to today, with history opened from the signed-in driver's menu. The filter helper opens
 * the date filter, picks both ends and applies them, so any count read afterwards comes from the
 * filtered reload. Other tests cover an order id that is not in the history, a range with one end
 * left open, and loads that fail by connection or by HTTP 500.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import launch.AppDriver;
import launch.PastDeliveries;
import standin.ShadowGoogleApiAvailability;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class HistoryActivityTest {
    private AppDriver app;

    @After
    public void stop() {
        app.server().stop();
    }

    /**
     * Counts adapter items, which include one header per day as well as each order, so two days
     * with two orders each give 6.
     */
    private int rows() {
        return ((RecyclerView) app.view("rcvOrderHistory")).getAdapter().getItemCount();
    }

    private void filter(LocalDate from, LocalDate to) {
        app.click("ivToolbarRightIcon");
        assertEquals(View.VISIBLE, app.view("llDateFilter").getVisibility());   // the store tab's
        // Each date picker opens from its own field; apply then reloads using both ends.
        app.click("tvFromDate").pickDate(from.toString());
        app.click("tvToDate").pickDate(to.toString());
        app.click("tvApply");
    }

    /** The store orders by day, a date range that keeps one day, one with none, one order. */
    @Test
    public void storeOrdersByDayFilteredByDateAndOneOrdersDetail() throws Exception {
        // Two orders yesterday and two three days ago.
        LocalDate day1 = LocalDate.now().minusDays(1), day3 = LocalDate.now().minusDays(3);
        app = new PastDeliveries().store(day1.atTime(9, 0)).store(day1.atTime(12, 0))
                .store(day3.atTime(10, 0)).store(day3.atTime(16, 0)).launchSignedIn();
        app.click("action_history");
        assertEquals("HistoryActivity", app.screenName());
        assertEquals(6, rows());   // two day headers, four orders

        filter(day1, day1);
        // A one-day range keeps that day's header and its two orders.
        assertEquals(3, rows());

        // A range that ends before the oldest order matches nothing, so the empty image takes the
        // place of the list.
        filter(day3.minusDays(7), day3.minusDays(5));
        assertEquals(View.VISIBLE, app.view("ivEmpty").getVisibility());
        assertEquals(View.GONE, app.view("rcvOrderHistory").getVisibility());

        // Reset clears the range and brings back all six rows; row 1 is the first order under the
        // first header.
        app.click("ivToolbarRightIcon").click("tvReset");
        assertEquals(6, rows());
        app.row("rcvOrderHistory", 1);
        assertEquals("HistoryDetailActivity", app.screenName());
        // The detail screen shows the store and customer names taken from the stored delivery.
        assertEquals("Corner Bakery", ((TextView) app.view("tvStoreName")).getText().toString());
        assertEquals("Hana Tesfaye", ((TextView) app.view("tvCustomerName")).getText().toString());
    }

    /** An order that is not in the driver's history (one still waiting): the detail stays empty. */
    @Test
    public void detailOfAnOrderOutsideTheHistoryShowsNothing() throws Exception {
        app = new PastDeliveries().launchSignedIn();
        // This id belongs to the seeded waiting order, not a delivered one, so the detail shows
        // the empty view.
        app.open(new Intent(app.context(), HistoryDetailActivity.class).putExtra("order_id", "o00000000000000000000001"));
        assertEquals(View.VISIBLE, app.view("ivEmpty").getVisibility());
        assertEquals(View.GONE, app.view("llOrderDetail").getVisibility());
    }

    /** A date left unpicked, at first or after reset, leaves that side of the range open. */
    @Test
    public void applyLeavesAnUnpickedDateOpen() throws Exception {
        LocalDate day1 = LocalDate.now().minusDays(1), day3 = LocalDate.now().minusDays(3);
        app = new PastDeliveries().store(day1.atTime(9, 0)).store(day3.atTime(10, 0)).launchSignedIn();
        app.click("action_history");
        // Only the from date is set, so the order from three days ago is dropped and yesterday's
        // is kept.
        app.click("ivToolbarRightIcon").click("tvFromDate").pickDate(day1.toString());
        app.click("tvApply");
        assertEquals(2, rows());   // day1's header and order

        app.click("ivToolbarRightIcon").click("tvReset");
        // After reset, applying with neither date picked shows both days again: two headers and
        // two orders.
        app.click("ivToolbarRightIcon").click("tvApply");
        assertEquals(4, rows());
    }

    /** A load the server cannot answer, or answers with an error status, stops the spinner and says why. */
    @Test
    public void failedLoadStopsTheSpinner() throws Exception {
        app = new PastDeliveries().store(LocalDate.now().minusDays(1).atTime(9, 0)).launchSignedIn();
        app.click("action_history");
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) app.view("srlOrdersHistory");
        // An apply made while the server is unreachable must stop the refresh and show a toast.
        app.server(false);
        app.click("ivToolbarRightIcon").click("tvApply");
        assertFalse(spinner.isRefreshing());
        assertEquals("Could not reach the server. Please try again.", app.latestToast());

        app.server(true).server().failNext("api/provider/order_history", 500);
        // No toolbar tap comes first here; apply is tapped on its own after the failed load.
        app.click("tvApply");
        assertFalse(spinner.isRefreshing());
        assertEquals("Server error. Please try again later.", app.latestToast());
    }
}
