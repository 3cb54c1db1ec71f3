/*
 * Checks DateTime formatting, parsing, field arithmetic, comparisons and day counts against fixed
 * dates, mostly Saturday 7 March 2026 at 14:05:09. Months are passed zero-based, so 2 is March and
 * 0 is January. The one check that touches shared state changes the default time zone and restores
 * it in a finally block.
 */
package com.solsazo.opus;

import static com.solsazo.opus.DateTime.DateTimeFormatType.DateTimeFolderName;
import static com.solsazo.opus.DateTime.DateTimeFormatType.DateTimeWithSlash;
import static com.solsazo.opus.DateTime.DateTimeFormatType.DateWithSlash;
import static com.solsazo.opus.DateTime.DateTimeFormatType.LongDate;
import static com.solsazo.opus.DateTime.DateTimeFormatType.LongDateNoYear;
import static com.solsazo.opus.DateTime.DateTimeFormatType.LongDateTime;
import static com.solsazo.opus.DateTime.DateTimeFormatType.LongDateTimeWithT;
import static com.solsazo.opus.DateTime.DateTimeFormatType.MonthDate;
import static com.solsazo.opus.DateTime.DateTimeFormatType.MonthDayDate;
import static com.solsazo.opus.DateTime.DateTimeFormatType.ShortDate;
import static com.solsazo.opus.DateTime.DateTimeFormatType.Time24Hour;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

public class DateTimeTest {
    /** Saturday, 7 March 2026, 14:05:09. */
    private static DateTime saturday() {
        // Month index 2 gives March, so this is 3/7/2026, 2:05:09 PM.
        return new DateTime(2026, 2, 7, 14, 5, 9);
    }

    private static String slash(DateTime dateTime) {
        return DateTime.format(DateTimeWithSlash, dateTime);
    }

    @Test
    public void formatsEachType() {
        DateTime saturday = saturday();
        assertEquals("Sat, Mar 07, 2026", DateTime.format(LongDate, saturday));
        assertEquals("Mar 07, 2026", DateTime.format(ShortDate, saturday));
        assertEquals("Sat, Mar 07, 2026 2:05 PM", DateTime.format(LongDateTime, saturday));
        assertEquals("3/7/2026, 2:05:09 PM", DateTime.format(DateTimeWithSlash, saturday));
        assertEquals("3/7/2026", DateTime.format(DateWithSlash, saturday));
        assertEquals("2026-03-07-14-05-09", DateTime.format(DateTimeFolderName, saturday));
        assertEquals("March 2026", DateTime.format(MonthDate, saturday));
        assertEquals("Mar 07", DateTime.format(MonthDayDate, saturday));
        assertEquals("Sat, Mar 07", DateTime.format(LongDateNoYear, saturday));
        assertEquals("14:05", DateTime.format(Time24Hour, saturday));
        // LongDateTimeWithT formats like LongDate, with no time or T; null formats to the empty
        // string.
        assertEquals("Sat, Mar 07, 2026", DateTime.format(LongDateTimeWithT, saturday));
        assertEquals("", DateTime.format(DateWithSlash, null));
    }

    @Test
    public void parsesEachTypeAndRefusesBadText() {
        // Date-only types parse to midnight, LongDate accepts abbreviations ending in dots, and
        // unmatched text or null gives null.
        assertEquals("3/7/2026, 12:00:00 AM", slash(DateTime.parse(DateWithSlash, "3/7/2026")));
        assertEquals("3/7/2026, 2:05:09 PM", slash(DateTime.parse(DateTimeWithSlash, "3/7/2026, 2:05:09 PM")));
        assertEquals("3/7/2026, 2:05:09 PM", slash(DateTime.parse(LongDateTimeWithT, "2026-03-07T14:05:09")));
        assertEquals("3/7/2026, 2:05:00 PM", slash(DateTime.parse(LongDateTime, "Sat, Mar 07, 2026 2:05 PM")));
        assertEquals("3/7/2026, 12:00:00 AM", slash(DateTime.parse(LongDate, "Sat., Mar. 07, 2026")));
        assertEquals("3/7/2026, 12:00:00 AM", slash(DateTime.parse(ShortDate, "Mar 07, 2026")));
        assertNull(DateTime.parse(DateWithSlash, "tomorrow"));
        assertNull(DateTime.parse(DateWithSlash, null));

        // parseTime takes a time with no space before PM, so 9:05PM is 21:05.
        DateTime time = DateTime.parseTime("9:05PM");
        assertEquals(21, time.getHourOfDay());
        assertEquals(5, time.getMinute());
        assertNull(DateTime.parseTime("9 o'clock"));
    }

    @Test
    public void addingMovesEveryField() {
        DateTime date = new DateTime(2026, 0, 31);
        // A month after 31 January clamps to 28 February; a day then gives 1 March and five weeks
        // 5 April; 29 February 2024 plus a year gives 28 February 2025.
        date.addMonths(1);
        assertEquals("2/28/2026", DateTime.format(DateWithSlash, date));
        date.addDays(1);
        assertEquals("3/1/2026", DateTime.format(DateWithSlash, date));
        date.addWeeks(5);
        assertEquals("4/5/2026", DateTime.format(DateWithSlash, date));
        DateTime leapDay = new DateTime(2024, 1, 29);
        leapDay.addYears(1);
        assertEquals("2/28/2025", DateTime.format(DateWithSlash, leapDay));

        DateTime saturday = saturday();
        // 14:05:09 plus 10 hours is 00:05:09 on the 8th, minus 6 minutes 23:59:09 on the 7th, plus
        // 61 seconds 00:00:10 on the 8th; setTime then keeps the 10 seconds.
        saturday.addHours(10);
        saturday.addMinutes(-6);
        saturday.addSeconds(61);
        assertEquals("3/8/2026, 12:00:10 AM", slash(saturday));
        assertEquals(8, saturday.getDayOfMonth());
        saturday.setTime(7, 45);
        assertEquals("3/8/2026, 7:45:10 AM", slash(saturday));
    }

    @Test
    public void comparesByDateOrByInstant() {
        DateTime morning = new DateTime(2026, 2, 7, 10, 0, 0);
        DateTime evening = new DateTime(2026, 2, 7, 18, 0, 0);
        // A true second argument compares dates only, so 10:00 and 18:00 on one day are neither
        // before nor after and count as the same; false compares full times.
        assertTrue(morning.before(evening, false));
        assertFalse(morning.before(evening, true));
        assertTrue(evening.after(morning, false));
        assertFalse(evening.after(morning, true));
        assertTrue(morning.isSame(evening, true));
        assertFalse(morning.isSame(evening, false));
        assertTrue(new DateTime(2025, 11, 31).before(new DateTime(2026, 0, 1), true));
        assertTrue(new DateTime(2026, 0, 1).after(new DateTime(2025, 11, 31), true));

        assertTrue(DateTime.tomorrow().after(DateTime.today(), true));
        assertTrue(DateTime.yesterday().before(DateTime.today(), true));
        assertTrue(DateTime.now().isSame(DateTime.today(), true));
    }

    @Test
    public void countsDaysWeeksAndMonthsAfter() {
        DateTime tuesday = new DateTime(2026, 2, 3);
        DateTime friday = new DateTime(2026, 2, 6);
        // Tuesday to Friday is 3 days, the argument is left unchanged, and the reverse order gives
        // 0 rather than a negative count.
        assertEquals(3, friday.daysAfter(tuesday));
        assertEquals("3/3/2026", DateTime.format(DateWithSlash, tuesday));
        assertEquals(0, tuesday.daysAfter(friday));
        // 3 March to 11 March counts as 2 weeks; 30 November to 15 January counts 2 months
        // although only 46 days pass.
        assertEquals(2, new DateTime(2026, 2, 11).weeksAfter(tuesday));
        assertEquals(2, new DateTime(2026, 0, 15).monthsAfter(new DateTime(2025, 10, 30)));
        assertEquals(0, new DateTime(2025, 10, 30).monthsAfter(new DateTime(2026, 0, 15)));
    }

    @Test
    public void findsTheFirstAndLastDayOfAMonth() {
        // Month 1 is February, so 2024 ends on the 29th; month 3 is April with 30 days.
        assertEquals("2/1/2024", DateTime.format(DateWithSlash, DateTime.getFirstDayOfMonth(2024, 1)));
        assertEquals("2/29/2024", DateTime.format(DateWithSlash, DateTime.getLastDayOfMonth(2024, 1)));
        assertEquals("4/30/2026", DateTime.format(DateWithSlash, DateTime.getLastDayOfMonth(2026, 3)));
        assertEquals(28, new DateTime(2026, 1, 10).getDaysInMonth());
    }

    @Test
    public void theStartOfADayIsMidnightInTheAfternoonToo() {
        TimeZone saved = TimeZone.getDefault();
        // The zone is set so local time is about 15:00: at 03:00 UTC the offset is +12, and at
        // 00:00 UTC 15 wraps to -9 so it stays within +14.
        int offset = 15 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset > 14 ? offset - 24 : offset)));
        try {
            // today() and getFirstDayOfMonth must land on local midnight in epoch milliseconds
            // even in the afternoon.
            assertEquals(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), DateTime.today().getDate().getTime());
            assertEquals(LocalDate.of(2024, 2, 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                    DateTime.getFirstDayOfMonth(2024, 1).getDate().getTime());
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void buildsTheDateTimeIdAndTellsLongDates() {
        // The id adds year, zero-based month, day and hhmmss read as a number, so 2026 + 2 + 7 +
        // 140509; without seconds the last two digits are 00.
        assertEquals(2026 + 2 + 7 + 140509, saturday().getDateTimeId(true));
        assertEquals(2026 + 2 + 7 + 140500, saturday().getDateTimeId(false));
        // Only the long "Sat, Mar 07, 2026" form counts as a long date.
        assertTrue(DateTime.isLongDate("Sat, Mar 07, 2026"));
        assertFalse(DateTime.isLongDate("3/7/2026"));
    }
}
