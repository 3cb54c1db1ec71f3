/*
 * Wraps a Calendar and a Date that are kept in step, and builds them from date parts, times or
 * timestamps. It offers day-level and instant-level comparisons, date arithmetic, and string
 * conversion through fixed SimpleDateFormat patterns. Every change goes to the calendar first and
 * then refreshes date, so getDate and the field getters agree. With compareDateOnly true,
 * comparisons look at era, year and day of year; with false they compare the Date instants.
 * Instances are mutable, and daysAfter and weeksAfter change their argument temporarily while
 * counting.
 */
package com.solsazo.opus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTime
{
    /**
     * Each instance has its own Calendar in the default zone, starting at the current time. Every
     * constructor except the no-argument one resets or overwrites it.
     */
    private Calendar calendar = Calendar.getInstance();
    private static final String dateFormatString = "EEE, MMM dd, yyyy";
    private static final String dateFormatNoYearString = "EEE, MMM dd";
    private static final String shortDateFormatString = "MMM dd, yyyy";
    private static final String timeFormatString = "h:mmaa";
    private static final String datetimeFormatString = "EEE, MMM dd, yyyy h:mm aa";
    private static final String datetimeFormatStringForBackupFolderName = "yyyy-MM-dd-HH-mm-ss";
    private static final String datetimeFormatStringWithT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String datetimeFormatStringWithSlash = "M/d/yyyy, h:mm:ss aa";
    private static final String dateFormatStringWithSlash = "M/d/yyyy";
    private static final String twentyFourtimeFormatString = "HH:mm";
    private static final String datetimeFormatString24 = "EEE, MMM dd, yyyy k:mm";
    private static final String dateMonthFormatString = "MMMM yyyy";
    private static final String dateMonthDayFormatString = "MMM dd";

    /**
     * Snapshot of calendar.getTime(). Every method that changes calendar reassigns it, and instant
     * comparisons and formatting read it.
     */
    private Date date;

    /**
     * Selects a pattern in parse and format, and some values are handled by only one of the two.
     * LongDateTimeWithT only parses, DateTimeFolderName and Time24Hour only format, and
     * StandardDate matches no case in either, so it gets the long date pattern.
     */
    public enum DateTimeFormatType
    {
        LongDate,
        ShortDate,
        LongDateTime,
        StandardDate,
        MonthDate,
        MonthDayDate,
        LongDateNoYear,
        LongDateTimeWithT,
        DateTimeWithSlash,
        DateWithSlash,
        DateTimeFolderName,
        Time24Hour,
    }

    public DateTime()
    {
        date = calendar.getTime();
    }

    public Date getDate() {
        return date;
    }

    public DateTime(Date date)
    {
        calendar.clear();
        calendar.setTime(date);
        this.date = date;
    }

    public DateTime(int year, int monthOfYear, int dayOfMonth)
    {
        // monthOfYear is zero-based as in Calendar, so 0 means January. clear() leaves the time
        // fields unset, so the result is local midnight of that day.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        date = calendar.getTime();
    }

    public DateTime(int hourOfDay, int minuteOfHour) {
        // After clear() the date fields fall back to Calendar's epoch defaults, so only hour and
        // minute carry meaning.
        calendar.clear();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minuteOfHour);

        date = calendar.getTime();
    }

    public DateTime(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minuteOfHour, int secondOfMinute)
    {
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minuteOfHour);
        calendar.set(Calendar.SECOND, secondOfMinute);

        date = calendar.getTime();
    }


    public DateTime(long timestamp)
    {
        // No clear() here, because setTimeInMillis recomputes every field from the timestamp.
        calendar.setTimeInMillis(timestamp);

        date = calendar.getTime();
    }

    /**
     * Only time-of-day fields, AM/PM included, are cleared. The date part keeps the current local
     * day.
     */
    public static DateTime today()
    {
        // Each cleared field resolves to 0 when getTime recomputes, which gives local midnight of
        // the current day.
        Calendar calendar = Calendar.getInstance();
        calendar.clear(Calendar.AM_PM);
        calendar.clear(Calendar.HOUR);
        calendar.clear(Calendar.HOUR_OF_DAY);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);

        return new DateTime(calendar.getTime());
    }

    public static DateTime tomorrow()
    {
        // Starts from midnight, so the result is also at midnight. addDays carries into the next
        // month or year as needed.
        DateTime tomorrow = today();

        tomorrow.addDays(1);

        return tomorrow;
    }

    public static DateTime yesterday()
    {
        DateTime yesterday = today();

        yesterday.addDays(-1);

        return yesterday;
    }

    public static DateTime now()
    {
        return new DateTime(Calendar.getInstance().getTime());
    }

    public static DateTime getFirstDayOfMonth(int year, int month)
    {
        // No clear() here: year, month, day, hour, minute, second and millisecond are all set, so
        // the result is local midnight on day 1 of that month.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);

        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return new DateTime(calendar.getTime());
    }

    public static DateTime getLastDayOfMonth(int year, int month)
    {
        DateTime firstDayOfMonth = getFirstDayOfMonth(year, month);

        // getDaysInMonth gives the actual length of that month. For a 30-day month it adds 29
        // days, landing on day 30 at midnight.
        firstDayOfMonth.addDays(firstDayOfMonth.getDaysInMonth() - 1);

        return firstDayOfMonth;
    }

    public int getYear()
    {
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth()
    {
        // Zero-based as in Calendar, so 0 is January.
        return calendar.get(Calendar.MONTH);
    }

    public int getDayOfMonth()
    {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getDayOfWeek()
    {
        // Calendar's DAY_OF_WEEK, from 1 for SUNDAY to 7 for SATURDAY.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public int getDaysInMonth()
    {
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public int getHourOfDay()
    {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute()
    {
        return calendar.get(Calendar.MINUTE);
    }

    public int getSecond()
    {
        return calendar.get(Calendar.SECOND);
    }

    /**
     * Every add method goes through here. calendar.add carries overflow into larger fields, and
     * then date is refreshed so the two never disagree.
     */
    private void add(int field, int value)
    {
        calendar.add(field, value);
        date = calendar.getTime();
    }

    public void addDays(int days)
    {
        add(Calendar.DAY_OF_MONTH, days);
    }

    public void addWeeks(int weeks)
    {
        // Adding WEEK_OF_MONTH moves by whole weeks of 7 days each and crosses month ends as
        // needed.
        add(Calendar.WEEK_OF_MONTH, weeks);
    }

    public void addMonths(int months)
    {
        add(Calendar.MONTH, months);
    }

    public void addYears(int years)
    {
        add(Calendar.YEAR, years);
    }

    public void addHours(int hours)
    {
        add(Calendar.HOUR_OF_DAY, hours);
    }

    public void addMinutes(int minutes)
    {
        add(Calendar.MINUTE, minutes);
    }

    public void addSeconds(int seconds)
    {
        add(Calendar.SECOND, seconds);
    }

    /**
     * In date-only mode, 23:59 on one day is before 00:00 on the next, but 08:00 and 20:00 on the
     * same day are neither before nor after each other.
     */
    public boolean before(DateTime date, boolean compareDateOnly)
    {
        if(compareDateOnly)
        {
            return (calendar.get(Calendar.ERA) < date.calendar.get(Calendar.ERA)
                    || calendar.get(Calendar.ERA) == date.calendar.get(Calendar.ERA)
                    && (calendar.get(Calendar.YEAR) < date.calendar.get(Calendar.YEAR)
                        || calendar.get(Calendar.YEAR) == date.calendar.get(Calendar.YEAR)
                            && calendar.get(Calendar.DAY_OF_YEAR) < date.calendar.get(Calendar.DAY_OF_YEAR)));
        }
        else
        {
            // Instant comparison to the millisecond.
            return this.date.before(date.date);
        }
    }

    public boolean after(DateTime date, boolean compareDateOnly)
    {
        if(compareDateOnly)
        {
            return (calendar.get(Calendar.ERA) > date.calendar.get(Calendar.ERA)
                    || calendar.get(Calendar.ERA) == date.calendar.get(Calendar.ERA)
                    && (calendar.get(Calendar.YEAR) > date.calendar.get(Calendar.YEAR)
                        || calendar.get(Calendar.YEAR) == date.calendar.get(Calendar.YEAR)
                            && calendar.get(Calendar.DAY_OF_YEAR) > date.calendar.get(Calendar.DAY_OF_YEAR)));
        }
        else
        {
            return this.date.after(date.date);
        }
    }

    public static DateTime parse(DateTimeFormatType formatType, String dateTimeString)
    {
        // Parses with Locale.US.
        return parse(formatType, dateTimeString, Locale.US, true);
    }

    public static DateTime parse(DateTimeFormatType formatType, String dateTimeString, Locale locale)
    {
        return parse(formatType, dateTimeString, locale, false);
    }

    /**
     * Returns null for a null string or for text that does not match the chosen pattern. The
     * ParseException is printed, not thrown.
     */
    private static DateTime parse(DateTimeFormatType formatType, String dateTimeString, Locale locale, boolean defaultFormat)
    {
        DateTime result = null;

        String dateFormat = dateFormatString;

        if(dateTimeString != null) {

            // Types with no case here, such as MonthDate or Time24Hour, keep the long date
            // pattern.
            switch (formatType)
            {
                case LongDate:
                    dateFormat = dateFormatString;
                    break;
                case ShortDate:
                    dateFormat = shortDateFormatString;
                    break;
                case LongDateTime:
                    dateFormat = datetimeFormatString;
                    break;
                case LongDateTimeWithT:
                    dateFormat = datetimeFormatStringWithT;
                    break;
                case DateTimeWithSlash:
                    dateFormat = datetimeFormatStringWithSlash;
                    break;
                case DateWithSlash:
                    dateFormat = dateFormatStringWithSlash;
                    break;
            }

            try {

                // Remove periods before parsing
                dateTimeString = dateTimeString.replace(".", "");

                // Dots are already stripped at this point, so an abbreviation like "Sep." parses
                // as "Sep". None of the patterns contain a dot.
                SimpleDateFormat format = new SimpleDateFormat(dateFormat, locale);

                // SimpleDateFormat.parse reads from the start of the text and does not need to
                // consume all of it.
                result = new DateTime(format.parse(dateTimeString));


            } catch (ParseException e) {

                result = null;

                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Parses "h:mmaa" text such as "7:05PM" with Locale.US. Only the time is set, so the date part
     * is Calendar's epoch default.
     */
    public static DateTime parseTime(String timeStr)
    {
        return parseTime(timeStr, Locale.US, true);
    }

    public static DateTime parseTime(String timeStr, Locale locale)
    {
        return parseTime(timeStr, locale, false);
    }

    /**
     * Returns null on failure, like parse. Unlike parse, it does not remove dots first.
     */
    public static DateTime parseTime(String timeStr, Locale locale, boolean defaultFormat)
    {
        DateTime result = null;

        if(timeStr != null) {

            try {

                SimpleDateFormat format = new SimpleDateFormat(timeFormatString, locale);

                result = new DateTime(format.parse(timeStr));


            } catch (ParseException e) {
                result = null;

                e.printStackTrace();
            }
        }

        return result;
    }

    public static String format(DateTimeFormatType formatType, DateTime dateTime)
    {
        // Formats with Locale.US.
        return format(formatType, dateTime, Locale.US, true);
    }

    public static String format(DateTimeFormatType formatType, DateTime dateTime, Locale locale)
    {
        return format(formatType, dateTime, locale, false);
    }

    /**
     * A null dateTime gives an empty string, not null. LongDateTimeWithT and StandardDate have no
     * case here and use the long date pattern. For example, Time24Hour renders 7:05 PM as "19:05".
     */
    private static String format(DateTimeFormatType formatType, DateTime dateTime, Locale locale, boolean defaultFormat)
    {
        String result = "";

        String dateFormat = dateFormatString;

        if(dateTime != null) {

            switch (formatType)
            {
                case LongDate:
                    dateFormat = dateFormatString;
                    break;
                case ShortDate:
                    dateFormat = shortDateFormatString;
                    break;
                case LongDateTime:
                    dateFormat = datetimeFormatString;
                    break;
                case DateTimeWithSlash:
                    dateFormat = datetimeFormatStringWithSlash;
                    break;
                case DateWithSlash:
                    dateFormat = dateFormatStringWithSlash;
                    break;
                case DateTimeFolderName:
                    dateFormat = datetimeFormatStringForBackupFolderName;
                    break;
                case MonthDate:
                    dateFormat = dateMonthFormatString;
                    break;
                case LongDateNoYear:
                    dateFormat = dateFormatNoYearString;
                    break;
                case MonthDayDate:
                    dateFormat = dateMonthDayFormatString;
                    break;
                case Time24Hour:
                    dateFormat = twentyFourtimeFormatString;
                    break;
            }

            SimpleDateFormat format = new SimpleDateFormat(dateFormat, locale);
            result = format.format(dateTime.getDate());
        }

        return result;
    }

    /**
     * Keeps the day and replaces hour and minute. Seconds and milliseconds keep their previous
     * values.
     */
    public void setTime(int hour, int minute)
    {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);

        date = calendar.getTime();
    }

    /**
     * In date-only mode, equal means same era, year and day of year. Otherwise it means neither
     * after nor before, that is, the same millisecond.
     */
    public boolean isSame(DateTime date, boolean compareDateOnly)
    {
        boolean result = false;

        if(compareDateOnly)
        {
            if(calendar.get(Calendar.ERA) == date.calendar.get(Calendar.ERA)
                    && calendar.get(Calendar.YEAR) == date.calendar.get(Calendar.YEAR)) {

                if (calendar.get(Calendar.DAY_OF_YEAR) == date.calendar.get(Calendar.DAY_OF_YEAR)) {
                    result = true;
                }
            }
        }
        else
        {
            if(!this.date.after(date.date) && !this.date.before(date.date))
            {
                result = true;
            }
        }

        return result;
    }

    /**
     * Moves the argument forward one day at a time while this is still on a later day, then moves
     * it back by the same count. The result is 0 when this is on or before the argument's day. A
     * gap of three days gives 3 after three loop passes, and the loop runs once per day of the
     * gap.
     */
    public int daysAfter(DateTime date)
    {
        int addDaysValue = 1;
        int counter = 0;

        while (after(date, true))
        {
            date.addDays(addDaysValue);
            counter++;
        }

        date.addDays(-1 * counter);

        return counter;
    }

    /**
     * Steps in whole weeks like daysAfter, so a partial week counts as a full one. For example, 10
     * days later gives 2: after one week this is still later, and after two it is not.
     */
    public int weeksAfter(DateTime date)
    {
        int addWeeksValue = 1;
        int counter = 0;

        while (after(date, true))
        {
            date.addWeeks(addWeeksValue);
            counter++;
        }

        date.addWeeks(-1 * counter);

        return counter;
    }

    /**
     * Counts month boundaries and ignores days. This in March of the next year against November
     * gives (1*12 + 2) - 10 = 4. In the same year the result can be negative, and a later argument
     * year gives 0.
     */
    public int monthsAfter(DateTime date)
    {
        int result = 0;

        if(getYear() == date.getYear())
        {
            result = getMonth() - date.getMonth();
        }
        else if(getYear() > date.getYear())
        {
            result = ((getYear() - date.getYear()) * 12 + getMonth())  - date.getMonth();
        }

        return result;
    }

    public static boolean isLongDate(String dateString)
    {
        // Checks only that the length equals that of "EEE, MMM dd, yyyy", which is 17 characters.
        // The content is not checked.
        return dateString.length() == dateFormatString.length();
    }

    public int getDateTimeId(boolean includeSeconds)
    {
        // Scales only the time as hour*10000 + minute*100 + second, so 19:05:30 contributes
        // 190530. Year, month and day are added unscaled.
        return getYear() + getMonth() + getDayOfMonth()
                + getHourOfDay() * 10000 + getMinute() * 100 + (includeSeconds ? getSecond() : 0);
    }
}
