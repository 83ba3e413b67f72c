/*
 * Checks TimeUtil's day-of-week and hour checks against the current time in GMT+8.
 */
package com.newland.bg.commontools.time;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

public class TimeUtilTest {

    /** TimeUtil sets GMT+8 as the default time zone. */
    private Calendar now() {
        return Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
    }

    @Test
    public void isWeekMapsMondayToOneAndSundayToSevenWithTheEndIncluded() {
        int day = now().get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday=1 through Saturday=7. This maps the value to Monday=1 through
        // Sunday=7: Wednesday (4) gives 3, and Sunday (1) gives 7.
        int today = day == Calendar.SUNDAY ? 7 : day - 1;
        int[] others = new int[6];
        // others ends up holding the six days other than today.
        for (int d = 1, i = 0; d <= 7; d++) {
            if (d != today) {
                others[i++] = d;
            }
        }
        assertTrue(TimeUtil.isWeek(new int[]{today}));
        assertFalse(TimeUtil.isWeek(others));
        assertTrue(TimeUtil.isWeek(1, today));
        // The end day counts, so the range today..7 holds today even on Sunday.
        assertTrue(TimeUtil.isWeek(today, 7));
        // A reversed range does not wrap around the week and never matches.
        assertFalse(TimeUtil.isWeek(5, 2));
    }

    @Test
    public void isHourExcludesTheEndHour() {
        int hour = now().get(Calendar.HOUR_OF_DAY);
        assertTrue(TimeUtil.isHour(new int[]{hour}));
        // The % 24 turns hour 23 into 0, so the hour tested is always a real one.
        assertFalse(TimeUtil.isHour(new int[]{(hour + 1) % 24}));
        // The end hour is excluded, so hour..hour+1 covers exactly the current hour.
        assertTrue(TimeUtil.isHour(hour, hour + 1));
        assertFalse(TimeUtil.isHour(0, hour));
        // Ranges do not wrap past midnight, so 22..6 is false at any hour.
        assertFalse(TimeUtil.isHour(22, 6));
    }
}
