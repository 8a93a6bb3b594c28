package app.helpers;

import com.veldedor.models.datamodels.WeekData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Weeks for the weekly earnings: each week is its first day (start of day) and its last day,
 * with weeks starting on the locale's first day of the week. A year's weeks are those that start
 * in it, up to the current week.
 */
public class WeekHelper {

    public ArrayList<Date> getCurrentWeek() {
        return getWeek(Calendar.getInstance());
    }

    /**
     * The first loop moves from 1 January to the first week start on or after it. For example,
     * with Sunday-first weeks and 1 January on a Wednesday, the first week starts on 5 January,
     * and the days before it go to the previous year. The second loop stops at the year's end or
     * at a start later than now, so the current week is the last one.
     */
    public ArrayList<WeekData> getWeeksOfYear(int year) {
        ArrayList<WeekData> weeks = new ArrayList<>();
        Calendar today = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        while (calendar.get(Calendar.DAY_OF_WEEK) != calendar.getFirstDayOfWeek()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        while (calendar.get(Calendar.YEAR) == year && !calendar.after(today)) {
            WeekData week = new WeekData();
            week.setParticularDate(getWeek(calendar));
            weeks.add(week);
            calendar.add(Calendar.DAY_OF_MONTH, 7);
        }
        return weeks;
    }

    private ArrayList<Date> getWeek(Calendar day) {
        Calendar start = (Calendar) day.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        while (start.get(Calendar.DAY_OF_WEEK) != start.getFirstDayOfWeek()) {
            start.add(Calendar.DAY_OF_MONTH, -1);
        }
        Calendar end = (Calendar) start.clone();
        // The end is six days after the start, at midnight, which is the beginning of the last day
        // and not its end. For example, a week runs from Sunday 00:00 to Saturday 00:00.
        end.add(Calendar.DAY_OF_MONTH, 6);
        ArrayList<Date> dates = new ArrayList<>();
        dates.add(start.getTime());
        dates.add(end.getTime());
        return dates;
    }
}
