/*
 * Checks that lenientFormat fills %s in order, brackets spare arguments and keeps unfilled ones,
 * and that formatDuration appends only non-zero parts.
 */
package location.internal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormatUtilTest {
    @Test
    public void lenientFormatFillsPlaceholdersAndListsExtras() {
        assertEquals("a1 [2, null]", FormatUtil.lenientFormat("a%s", 1, 2, null));
        assertEquals("x-%s", FormatUtil.lenientFormat("%s-%s", "x"));
    }

    @Test
    public void formatDurationWritesNonZeroParts() {
        StringBuilder sb = new StringBuilder();
        // 90061001 ms is 1 day (86400000) plus 1 h, 1 min, 1 s and 1 ms.
        LogFormatter.formatDuration(90061001, sb);
        sb.append(' ');
        LogFormatter.formatDuration(0, sb);
        sb.append(' ');
        LogFormatter.formatDuration(-1500, sb);
        sb.append(' ');
        LogFormatter.formatDuration(Long.MIN_VALUE, sb);
        assertEquals("1d1h1m1s1ms 0s -1s500ms -106751991167d7h12m55s808ms", sb.toString());
    }
}
