/*
 * Checks the courier tab of the order history screen. Two courier orders are stored, one and three
 * days back. The toolbar filter's from and to dates then narrow the list, and pull-to-refresh
 * restores it. Each tab's view is taken from the tab adapter's fragments, so the store and courier
 * tabs can be inspected side by side.
 */
package app.delivery.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.feres.delivery.R;
import com.veldedor.HistoryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.LocalDate;

import launch.AppDriver;
import launch.PastDeliveries;
import standin.ShadowGoogleApiAvailability;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class OrderHistoryFragmentTest {
    private AppDriver app;

    @After
    public void stop() {
        app.server().stop();
    }

    /**
     * On the courier tab the toolbar's filter belongs to that tab, not to the store tab, and its
     * date range changes the courier list shown.
     */
    @Test
    public void courierTabFilterNarrowsTheCourierList() throws Exception {
        // Both orders are at 9:00, one and three days back, so a one-day range on either date
        // keeps exactly one order.
        LocalDate day1 = LocalDate.now().minusDays(1), day3 = LocalDate.now().minusDays(3);
        app = new PastDeliveries().courier(day1.atTime(9, 0), "Meron").courier(day3.atTime(9, 0), "Yonas")
                .launchSignedIn();
        app.click("action_history").clickText("Courier orders");
        HistoryActivity history = (HistoryActivity) app.current();
        View store = history.tabAdapter.getItem(0).getView(), courier = history.tabAdapter.getItem(1).getView();
        RecyclerView list = courier.findViewById(R.id.rcvOrderHistory);
        // Unfiltered, both orders are listed.
        assertEquals(2, list.getAdapter().getItemCount());

        // The filter icon opens the date panel on the active courier tab only, and the store tab's
        // panel stays hidden.
        app.click("ivToolbarRightIcon");
        assertEquals(View.VISIBLE, courier.findViewById(R.id.llDateFilter).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.llDateFilter).getVisibility());
        courier.findViewById(R.id.tvFromDate).performClick();
        app.pickDate(day3.toString());
        courier.findViewById(R.id.tvToDate).performClick();
        // From and to both set to day3 make a one-day range that holds only the older order.
        app.pickDate(day3.toString());
        courier.findViewById(R.id.tvApply).performClick();
        app.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        // Applying the filter also hides the panel.
        assertEquals(View.GONE, courier.findViewById(R.id.llDateFilter).getVisibility());
    }

    /** A date left unpicked leaves that side open; pulling to refresh after an empty range shows the list again. */
    @Test
    public void unpickedDateStaysOpenAndRefreshShowsTheList() throws Exception {
        LocalDate day1 = LocalDate.now().minusDays(1), day3 = LocalDate.now().minusDays(3);
        app = new PastDeliveries().courier(day1.atTime(9, 0), "Meron").courier(day3.atTime(9, 0), "Yonas")
                .launchSignedIn();
        app.click("action_history").clickText("Courier orders");
        View courier = ((HistoryActivity) app.current()).tabAdapter.getItem(1).getView();
        RecyclerView list = courier.findViewById(R.id.rcvOrderHistory);
        app.click("ivToolbarRightIcon");
        // Only the from date is picked and the to date stays open, so from day1 keeps the day1
        // order and drops the day3 one.
        courier.findViewById(R.id.tvFromDate).performClick();
        app.pickDate(day1.toString());
        courier.findViewById(R.id.tvApply).performClick();
        app.settle();
        assertEquals(1, list.getAdapter().getItemCount());

        app.click("ivToolbarRightIcon");
        courier.findViewById(R.id.tvFromDate).performClick();
        // No order falls on or after today, so the list is hidden.
        app.pickDate(LocalDate.now().toString());
        courier.findViewById(R.id.tvApply).performClick();
        app.settle();
        assertEquals(View.GONE, list.getVisibility());
        // A pull ends in the layout's refresh listener, called here: the spinner animation that
        // calls it does not run under Robolectric.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is a private field of SwipeRefreshLayout, so reflection is needed to reach it.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(courier.findViewById(R.id.srlOrdersHistory))).onRefresh();
        app.settle();
        // After the refresh both orders are back, the list shows again and the empty image is
        // hidden.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, courier.findViewById(R.id.ivEmpty).getVisibility());
    }
}
