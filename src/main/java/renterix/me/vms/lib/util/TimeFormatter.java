/*
 * Turns a millisecond count into an hours, minutes and seconds clock string, and offers a duration
 * alias that formats the same way.
 */
package renterix.me.vms.lib.util;

import java.util.Locale;

/** Formats play times given in milliseconds as "hh:mm:ss". */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    /** 0 -> "00:00:00", 3723000 -> "01:02:03"; negative times count as 0. */
    public static String format(long millis) {
        // Integer division truncates, so 999 ms gives 0 seconds; a negative input is clamped to 0
        // before the division.
        long seconds = Math.max(0L, millis) / 1000L;
        // Hours do not wrap at 24. For example, 90061000 ms is 90061 s and prints "25:01:01".
        // Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60,
                seconds % 60);
    }

    /** A duration in milliseconds, formatted like {@link #format(long)}. */
    public static String formatDuration(long millis) {
        return format(millis);
    }
}
