/*
 * Appends a compact duration string such as 1d2h3m to a StringBuilder, given a signed number of
 * milliseconds.
 */
package location.internal;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class LogFormatter {
    private static final StringBuilder formatBuilder = new StringBuilder(33);
    private static final SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.ROOT);
    private static final SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ROOT);

    /**
     * Writes days, hours, minutes, seconds and milliseconds, skipping zero units and stopping once
     * nothing remains. For example, 90061001 gives 1d1h1m1s1ms, 60000 gives 1m and 0 gives 0s. A
     * negative value gets a leading minus and is formatted by its magnitude.
     */
    public static void formatDuration(long j, StringBuilder sb) {
        String str;
        if (j == 0) {
            str = "0s";
        } else {
            sb.ensureCapacity(sb.length() + 27);
            long j2 = j;
            boolean z = false;
            if (j2 < 0) {
                sb.append("-");
                // Long.MIN_VALUE cannot be negated, so it is clamped and flagged for the
                // correction below.
                if (j2 != Long.MIN_VALUE) {
                    j2 = -j2;
                } else {
                    j2 = Long.MAX_VALUE;
                    z = true;
                }
            }
            if (j2 >= 86400000) {
                sb.append(j2 / 86400000);
                sb.append("d");
                j2 %= 86400000;
            }
            if (true == z) {
                // Long.MIN_VALUE was clamped to Long.MAX_VALUE; use the exact remainder below one day
                j2 = 25975808L;
            }
            if (j2 >= 3600000) {
                sb.append(j2 / 3600000);
                sb.append("h");
                j2 %= 3600000;
            }
            if (j2 >= 60000) {
                sb.append(j2 / 60000);
                sb.append("m");
                j2 %= 60000;
            }
            if (j2 >= 1000) {
                sb.append(j2 / 1000L);
                sb.append("s");
                j2 %= 1000L;
            }
            if (j2 > 0) {
                sb.append(j2);
                str = "ms";
            } else {
                return;
            }
        }
        sb.append(str);
    }
}
