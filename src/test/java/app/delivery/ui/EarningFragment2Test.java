/*
 * Drives the earnings screen through AppDriver, with past deliveries stored on the test server. It
 * covers the day tab's date picker and total, the week chart's bars, and how the week picker
 * behaves when loading fails. GoogleApiAvailability is shadowed for the whole class. Each test
 * launches its own app, and the server it uses is stopped after the test.
 */
package app.delivery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.feres.delivery.R;
import com.github.mikephil.charting.charts.BarChart;
import com.veldedor.EarningActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Calendar;

import launch.AppDriver;
import launch.PastDeliveries;
import standin.ShadowGoogleApiAvailability;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class EarningFragment2Test {
    private AppDriver app;

    @After
    public void stop() {
        app.server().stop();
    }

    /** Tapping a day's bar of the week chart moves to the day tab and shows that day. */
    @Test
    public void tappingADaysBarOpensThatDay() throws Exception {
        LocalDate today = LocalDate.now();
        // Two deliveries at today's midnight, so the day total is 2 for today and 0 for any other
        // day.
        app = new PastDeliveries().store(today.atStartOfDay()).store(today.atStartOfDay()).launchSignedIn();
        app.click("action_erning");
        EarningActivity earnings = (EarningActivity) app.current();
        View day = earnings.adapter.getItem(0).getView(), week = earnings.adapter.getItem(1).getView();
        // Moves the day tab to ten days ago, a day with no deliveries, so a later "2" can only
        // come from the chart tap.
        day.findViewById(R.id.tvOrderDate).performClick();
        app.pickDate(today.minusDays(10).toString());
        assertEquals("0", ((TextView) day.findViewById(R.id.tvOrderTotal)).getText().toString());

        app.clickText("Week");
        // Today's bar position in the week is DAY_OF_WEEK minus the first day of the week. This
        // goes negative on a Sunday when weeks start on Monday (1 - 2 = -1), and (index + 7) % 7
        // below turns that into 6.
        int index = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - Calendar.getInstance().getFirstDayOfWeek();
        BarChart chart = week.findViewById(R.id.barChart);
        // The tap below treats the 700-pixel width as seven 100-pixel columns and hits the middle
        // of one: column 6 gives x = 650.
        chart.layout(0, 0, 700, 250);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP event serves as the tap; settle then lets the page change and the
        // load that follow finish.
        chart.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, ((index + 7) % 7) * 100 + 50, 100, 0));
        app.settle();
        // The tap switches to the day page (item 0) and shows today's two deliveries.
        assertEquals(0, earnings.viewPager.getCurrentItem());
        assertEquals("2", ((TextView) day.findViewById(R.id.tvOrderTotal)).getText().toString());
    }

    /** A week that cannot be loaded closes the progress dialog and shows none of the last week's figures. */
    @Test
    public void aWeekThatFailsToLoadClosesTheProgressAndShowsNoFigures() throws Exception {
        // No deliveries are stored for this test.
        app = new PastDeliveries().launchSignedIn();
        app.click("action_erning").clickText("Week");
        View week = ((EarningActivity) app.current()).adapter.getItem(1).getView();
        // With the server off, the week picked in the dialog cannot be loaded.
        app.server(false);
        week.findViewById(R.id.tvOrderDate).performClick();
        app.settle();
        app.row("rcvCalender", 0).click("btnDialogAlertRight");
        // The progress dialog is expected to be closed even though the load failed, and the
        // figures section stays hidden.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, week.findViewById(R.id.llData).getVisibility());

        app.server(true);
        week.findViewById(R.id.tvOrderDate).performClick();
        app.settle();
        app.row("rcvCalender", 1).click("btnDialogAlertRight");
        assertEquals(View.VISIBLE, week.findViewById(R.id.llData).getVisibility());
        // Only the next earning request fails, with a 500, so this checks that a failure hides
        // figures shown before it.
        app.server().failNext("api/provider/earning", 500);
        week.findViewById(R.id.tvOrderDate).performClick();
        app.settle();
        app.row("rcvCalender", 0).click("btnDialogAlertRight");
        assertEquals(View.GONE, week.findViewById(R.id.llData).getVisibility());
    }
}
