/*
 * Checks helpers that the screens share. It reads back through SessionManager the values
 * AppDataManager saves from the app-settings reply and from the sound switch. It also checks the
 * language picker's effect on the next screen's locale and layout direction, KalmanFilter
 * smoothing on a synthetic zig-zag track, and WeekHelper's week boundaries. Each test gets a fresh
 * server from the seed file, an AppDriver over it and the SessionManager for the driver's context.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.veldedor.SettingActivity;
import com.veldedor.models.datamodels.WeekData;
import com.veldedor.parser.ApiInterface;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import api.ApiClient;
import api.AppDataManager;
import launch.AppDriver;
import standin.ShadowGoogleApiAvailability;
import standin.StandInServer;

/** The session values, locale, Kalman filter and week helpers the screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
public class HelpersTest {
    private StandInServer server;
    private AppDriver app;
    private SessionManager session;

    @Before
    public void start() {
        server = AppDriver.startServer("stubs/server/seed.json");
        app = new AppDriver(server);
        session = SessionManager.getInstance(app.context());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void valuesWrittenUnderOneNameAreReadBackByTheirCallers() throws Exception {
        AppDataManager manager = AppDataManager.getInstance();
        manager.init(app.context());
        // The settings reply is fetched synchronously and saved, which is what lets the session
        // getters below return the seeded links and contacts.
        assertTrue(manager.saveAppSettings(ApiClient.getClient().create(ApiInterface.class)
                .getAppSettingDetail(ApiClient.toRequestBody(new JSONObject())).execute()));
        assertEquals("https://example.com/terms", session.getTermsAndConditionUrl());
        assertEquals("https://example.com/privacy", session.getPolicyUrl());
        assertEquals("support@example.com", session.getAdminContactEmail());
        assertEquals("+251900000000", session.getAdminContactPhone());
        assertTrue(session.isShowOptionalField());

        app.open(new Intent(app.context(), SettingActivity.class));
        assertTrue(session.isNewOrderSoundOn());
        // The sound setting starts on, and one click on its switch in SettingActivity turns the
        // stored value off.
        app.click("switchNewOrderSound");
        assertFalse(session.isNewOrderSoundOn());
    }

    @Test
    public void pickedLanguageAppliesToTheNextScreen() {
        app.open(new Intent(app.context(), SettingActivity.class));
        // Row 2 of the language list is expected to set "ar"; picking it stores the code and
        // restarts at the splash screen.
        app.click("llLanguage").row("rcvCountryCode", 2);
        assertEquals("ar", session.getLanguage());
        assertEquals("SplashScreenActivity", app.screenName());
        Configuration shown = app.current().getResources().getConfiguration();
        assertEquals("ar", shown.getLocales().get(0).getLanguage());
        // Arabic is written right to left, so the new screen's layout direction flips.
        assertEquals(View.LAYOUT_DIRECTION_RTL, shown.getLayoutDirection());
    }

    @Test
    public void kalmanFilterSmoothsANoisyTrack() {
        KalmanFilter filter = new KalmanFilter(3);
        double rawError = 0, filteredError = 0;
        for (int i = 0; i < 30; i++) {
            // The true track: latitude rises by 0.00003 per step, and longitude stays at 38.7.
            double trueLat = 9.0 + i * 0.00003;
            // The noise flips sign each step at 0.0002 and is the same on both axes, so each raw
            // fix is off by 0.0004 in total.
            double noise = (i % 2 == 0 ? 1 : -1) * 0.0002;
            filter.process(trueLat + noise, 38.7 + noise, 20, i * 1000L, 3);
            // The first five fixes are left out while the filter settles from its starting state.
            if (i >= 5) {
                rawError += 2 * Math.abs(noise);
                filteredError += Math.abs(filter.getLatitude() - trueLat) + Math.abs(filter.getLongitude() - 38.7);
            }
        }
        // Over the 25 counted fixes the raw error sums to 25 * 0.0004 = 0.01, so the filtered
        // error has to stay under 0.005.
        assertTrue(filteredError < rawError / 2);
    }

    @Test
    public void weeksRunFromTheFirstDayOfTheWeekForSevenDays() {
        WeekHelper helper = new WeekHelper();
        // Index 0 is the first day of the current week at midnight, and index 1 is the day six
        // days later.
        ArrayList<Date> current = helper.getCurrentWeek();
        assertWeek(current);
        // The week has already begun, and its last day plus one day lies in the future, so now
        // falls inside the week.
        assertFalse(current.get(0).after(new Date()));
        assertTrue(current.get(1).getTime() + TimeUnit.DAYS.toMillis(1) > System.currentTimeMillis());

        // A year has 52 or 53 weeks, depending on how its days fall against week starts.
        ArrayList<WeekData> weeks = helper.getWeeksOfYear(2023);
        assertTrue(weeks.size() == 52 || weeks.size() == 53);
        Calendar first = Calendar.getInstance();
        first.setTime(weeks.get(0).getParticularDate().get(0));
        assertEquals(2023, first.get(Calendar.YEAR));
        // The first week starts on one of the year's first seven days.
        assertTrue(first.get(Calendar.DAY_OF_YEAR) <= 7);
        for (int i = 0; i < weeks.size(); i++) {
            assertWeek(weeks.get(i).getParticularDate());
            if (i > 0) {
                // Successive weeks start seven days apart. Rounding the day count absorbs a
                // daylight-saving hour: 167 hours gives 6.96 days, which rounds to 7.
                assertEquals(7, Math.round((weeks.get(i).getParticularDate().get(0).getTime()
                        - weeks.get(i - 1).getParticularDate().get(0).getTime()) / (double) TimeUnit.DAYS.toMillis(1)));
            }
        }
    }

    /**
     * A week passes when index 0 falls on the calendar's first day of the week at hour and minute
     * zero, and index 1 is exactly six days later.
     */
    private static void assertWeek(ArrayList<Date> week) {
        Calendar start = Calendar.getInstance();
        start.setTime(week.get(0));
        assertEquals(start.getFirstDayOfWeek(), start.get(Calendar.DAY_OF_WEEK));
        assertEquals(0, start.get(Calendar.HOUR_OF_DAY) + start.get(Calendar.MINUTE));
        start.add(Calendar.DAY_OF_MONTH, 6);
        assertEquals(start.getTime(), week.get(1));
    }
}
