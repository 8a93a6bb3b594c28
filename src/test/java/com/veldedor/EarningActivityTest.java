/*
 * Checks the earnings pages against deliveries that PastDeliveries stores at chosen times. The
 * earnings screen is opened from the menu, and the day and week pages are read straight from the
 * activity's adapter. lastWeekStart finds the week before the current one so that the week test
 * can pick it in the calendar dialog, and amount turns an ETB label into a number to compare with
 * the chart's bars.
 */
package com.veldedor;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.feres.delivery.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.List;

import launch.AppDriver;
import launch.PastDeliveries;
import standin.ShadowGoogleApiAvailability;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class EarningActivityTest {
    /**
     * Assigned by each test; the After method stops the server that this driver holds.
     */
    private AppDriver app;

    @After
    public void stop() {
        app.server().stop();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static double amount(View page, int id) {
        // Strips the ETB prefix before parsing, so "ETB12.5" gives 12.5; any other text left in
        // the label makes parseDouble throw.
        return Double.parseDouble(text(page, id).replace("ETB", ""));
    }

    /** The first day of the week before this one, weeks starting on the locale's first day. */
    private static LocalDate lastWeekStart() {
        // Steps back one day at a time until the locale's first weekday, converts Calendar's
        // zero-based month with +1, then goes back seven days. For example, on a Wednesday with
        // weeks starting on Sunday, it walks back three days to Sunday and returns the Sunday
        // before that.
        Calendar c = Calendar.getInstance();
        while (c.get(Calendar.DAY_OF_WEEK) != c.getFirstDayOfWeek()) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return LocalDate.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)).minusDays(7);
    }

    /** A day with none, a day with two, then the previous week's header, totals and chart. */
    @Test
    public void dayAndWeekEarningsFollowTheDeliveredOrders() throws Exception {
        // Two deliveries on the week's second day and one on its fourth give a week total of 3;
        // bar 1 should then match the day page and bar 2 should be empty.
        LocalDate start = lastWeekStart(), two = start.plusDays(1), one = start.plusDays(3);
        app = new PastDeliveries().store(two.atTime(9, 0)).store(two.atTime(12, 0)).store(one.atTime(10, 0))
                .launchSignedIn();
        app.click("action_erning");
        EarningActivity earnings = (EarningActivity) app.current();
        // These page views are kept and read again after each pick, so the pages must update in
        // place.
        View day = earnings.adapter.getItem(0).getView(), week = earnings.adapter.getItem(1).getView();
        // The day page opens on a day with no stored deliveries, since all three fall in last
        // week.
        assertEquals("0", text(day, R.id.tvOrderTotal));
        day.findViewById(R.id.tvOrderDate).performClick();
        app.pickDate(two.toString());
        assertEquals("2", text(day, R.id.tvOrderTotal));

        app.clickText("Week");
        week.findViewById(R.id.tvOrderDate).performClick();
        app.settle();
        // When last week began in the previous year, ivMin moves the calendar back a year and last
        // week is its final row. Otherwise it is the second-to-last row, after which comes the
        // current week.
        boolean lastYear = start.getYear() != LocalDate.now().getYear();
        if (lastYear) {
            app.click("ivMin");
        }
        int weeks = ((RecyclerView) app.view("rcvCalender")).getAdapter().getItemCount();
        app.row("rcvCalender", weeks - (lastYear ? 1 : 2)).click("btnDialogAlertRight");

        // The header joins the two ends in LocalDate's yyyy-MM-dd form.
        assertEquals(start + " - " + start.plusDays(6), text(week, R.id.tvOrderDate));
        assertEquals("3", text(week, R.id.tvOrderTotal));
        List<BarEntry> bars = ((BarChart) week.findViewById(R.id.barChart)).getData().getDataSets().get(0).getEntries();
        assertEquals(7, bars.size());
        double sum = 0;
        for (BarEntry bar : bars) {
            sum += bar.getY();
        }
        // The seven daily bars must add up to the week's profit label, and bar 1 must equal the
        // day page, which still shows the second day picked earlier.
        assertEquals(amount(week, R.id.total_provider_profit), sum, 0.01);
        assertEquals(amount(day, R.id.total_provider_profit), bars.get(1).getY(), 0.01);
        assertEquals(0, bars.get(2).getY(), 0.0);
    }

    /** A day that cannot be loaded (server down, then an HTTP error) shows none of the last day's figures. */
    @Test
    public void aDayThatFailsToLoadShowsNoOtherDaysFigures() throws Exception {
        // Yesterday holds one delivery and the day before it holds none; that empty day is the one
        // picked when loads fail.
        LocalDate day = LocalDate.now().minusDays(1);
        app = new PastDeliveries().store(day.atTime(9, 0)).launchSignedIn();
        app.click("action_erning");
        View page = ((EarningActivity) app.current()).adapter.getItem(0).getView();
        page.findViewById(R.id.tvOrderDate).performClick();
        app.pickDate(day.toString());
        assertEquals("1", text(page, R.id.tvOrderTotal));

        // With the server down, picking a day hides the data block instead of leaving yesterday's
        // figures on screen.
        app.server(false);
        page.findViewById(R.id.tvOrderDate).performClick();
        app.pickDate(day.minusDays(1).toString());
        assertEquals(View.GONE, page.findViewById(R.id.llData).getVisibility());
        assertEquals(app.context().getString(R.string.msg_server_unreachable), app.latestToast());

        // Reloading yesterday brings the block back, so the next failure starts from visible data.
        app.server(true);
        page.findViewById(R.id.tvOrderDate).performClick();
        app.pickDate(day.toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.llData).getVisibility());
        // Only the next earning call returns 500, and it hides the block just as the dropped
        // connection did.
        app.server().failNext("api/provider/earning", 500);
        page.findViewById(R.id.tvOrderDate).performClick();
        app.pickDate(day.minusDays(1).toString());
        assertEquals(View.GONE, page.findViewById(R.id.llData).getVisibility());
    }
}
