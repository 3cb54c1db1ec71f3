/*
 * Checks how Chore schedules, resets and orders tasks, and how OpusWidgetDataProvider groups them
 * for the widget. Each chore starts as JSON: Gson fills a MyTask and Chore.clone copies it, so
 * keys follow the stored task format. Expected dates are built relative to today, through day(n)
 * or java.time, so the checks hold on any run date. The seven-character dayPattern has Monday at
 * index 1, as the Monday-and-Thursday cases show. The last test puts tasks under a list path,
 * places a widget and reads its rendered rows.
 */
package com.solsazo.opus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjuster;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class ChoreTest extends OpusTestCase {
    /**
     * Matches DateWithSlash output such as 3/7/2026, with no zero padding.
     */
    private static final DateTimeFormatter SLASH = DateTimeFormatter.ofPattern("M/d/yyyy");

    private static Chore chore(String json) {
        Chore chore = new Chore();
        // Going through JsonParser first lets the specs use unquoted keys and single-quoted
        // strings.
        chore.clone(new Gson().fromJson(JsonParser.parseString(json), MyTask.class));
        return chore;
    }

    private static String slash(LocalDate date) {
        return date.format(SLASH);
    }

    private static String due(Chore chore) {
        return DateTime.format(DateTime.DateTimeFormatType.DateWithSlash, chore.getDueDate());
    }

    /**
     * Runs calculateDueDate with false as its first argument and returns the new due date as slash
     * text, which the checks compare with day(n).
     */
    private static String nextDue(String json, User user) {
        Chore chore = chore(json);
        chore.calculateDueDate(false, user);
        return due(chore);
    }

    private static String nextDue(String json) {
        return nextDue(json, new User());
    }

    /**
     * Vacation bounds are given as day offsets from today, like day(n).
     */
    private static User onVacation(int fromDay, int toDay) {
        User user = new User();
        user.vacationStartDate = day(fromDay);
        user.vacationEndDate = day(toDay);
        return user;
    }

    /** The month's occurrence that the adjuster picks, this month if not past, else next month's. */
    private static String monthly(TemporalAdjuster occurrence) {
        LocalDate thisMonth = LocalDate.now().with(occurrence);
        // If this month's occurrence is already past, the adjuster is applied from the first of
        // next month; a first Tuesday on the 3rd, seen on the 10th, becomes next month's first
        // Tuesday.
        return slash(thisMonth.isBefore(LocalDate.now()) ? LocalDate.now().plusMonths(1).withDayOfMonth(1).with(occurrence) : thisMonth);
    }

    @Test
    public void dailyChoresAreDueTodayUnlessFinishedSkippedStartingLaterOrOnVacation() {
        // Daily and due three days ago lands on today; finishing or skipping today pushes it to
        // tomorrow, a later startDate wins, and a vacation from yesterday to day 4 moves it to day
        // 5.
        String daily = "{frequencyType:1, frequencyNumber:1, dueDate:'" + day(-3) + "'";
        assertEquals(day(0), nextDue(daily + "}"));
        assertEquals(day(1), nextDue(daily + ", finishedDate:'" + day(0) + "'}"));
        assertEquals(day(1), nextDue(daily + ", skippedDueDate:'" + day(0) + "'}"));
        assertEquals(day(3), nextDue(daily + ", startDate:'" + day(3) + "'}"));
        assertEquals(day(5), nextDue(daily + "}", onVacation(-1, 4)));
    }

    @Test
    public void weeklyChoresFollowTheirDayPattern() {
        // monday is this week's Monday, and mondayOrThursday the first Monday or Thursday from
        // today, which pattern '0100100' should hit.
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        LocalDate mondayOrThursday = LocalDate.now();
        while (mondayOrThursday.getDayOfWeek() != DayOfWeek.MONDAY && mondayOrThursday.getDayOfWeek() != DayOfWeek.THURSDAY) {
            mondayOrThursday = mondayOrThursday.plusDays(1);
        }
        assertEquals(slash(mondayOrThursday), nextDue("{frequencyType:2, frequencyNumber:1, dayPattern:'0100100', dueDate:'"
                + slash(monday.minusWeeks(3)) + "'}"));
        // Every two weeks on Monday, anchored two weeks back, the cycle lands on this Monday if
        // today is Monday, otherwise on the Monday two weeks on.
        assertEquals(slash(monday.isEqual(LocalDate.now()) ? monday : monday.plusWeeks(2)),
                nextDue("{frequencyType:2, frequencyNumber:2, dayPattern:'0100000', dueDate:'" + slash(monday.minusWeeks(2)) + "'}"));

        String everyDay = "{frequencyType:2, frequencyNumber:1, dayPattern:'1111111', dueDate:'" + day(-2) + "'";
        assertEquals(day(0), nextDue(everyDay + "}"));
        // Skipping tomorrow moves to the day after; a vacation from yesterday to day 3 moves to
        // day 4; an endDate already past leaves the old due date day(-2) in place.
        assertEquals(day(2), nextDue(everyDay + ", skippedDueDate:'" + day(1) + "'}"));
        assertEquals(day(4), nextDue(everyDay + "}", onVacation(-1, 3)));
        assertEquals(day(-2), nextDue(everyDay + ", endDate:'" + day(-1) + "'}"));
    }

    @Test
    public void aChoreEndingInTheVacationKeepsItsDueDate() {
        // The end date, day 3, falls inside the vacation that ends on day 5, so the due date stays
        // today instead of jumping past both.
        assertEquals(day(0), nextDue("{frequencyType:2, frequencyNumber:1, dayPattern:'1111111', dueDate:'" + day(-2)
                + "', endDate:'" + day(3) + "'}", onVacation(-1, 5)));
    }

    @Test
    public void aWeeklyPatternWithNoMarkedDayStepsWholeWeeks() {
        String noDay = "{frequencyType:2, frequencyNumber:1, dayPattern:'0000000', dueDate:'";
        // With no day marked the step is a whole week: due three days ago, next due is four days
        // ahead.
        assertEquals(day(4), nextDue(noDay + day(-3) + "'}"));
        // Due today with the last finish 20 days back counts as skipped more than once.
        assertTrue(chore(noDay + day(0) + "', finishedDate:'" + day(-20) + "'}").skippedMultipleTimes(new User()));
    }

    @Test
    public void monthlyChoresFollowTheirWeekNumber() {
        // Pattern '0010000' marks Tuesday; weekNumber 1 to 4 picks that Tuesday of the month, 5
        // the last Tuesday and 6 the last day of the month.
        String tuesdays = "{frequencyType:3, frequencyNumber:1, dayPattern:'0010000', dueDate:'" + day(-100) + "', weekNumber:";
        assertEquals(monthly(TemporalAdjusters.dayOfWeekInMonth(1, DayOfWeek.TUESDAY)), nextDue(tuesdays + "1}"));
        assertEquals(monthly(TemporalAdjusters.dayOfWeekInMonth(4, DayOfWeek.TUESDAY)), nextDue(tuesdays + "4}"));
        assertEquals(monthly(TemporalAdjusters.lastInMonth(DayOfWeek.TUESDAY)), nextDue(tuesdays + "5}"));
        assertEquals(monthly(TemporalAdjusters.lastDayOfMonth()), nextDue(tuesdays + "6}"));
    }

    @Test
    public void yearlyChoresKeepTheirDateOrWeekOfTheMonth() {
        // Two years and ten days back, so the third anniversary is the first one after today.
        LocalDate base = LocalDate.now().minusYears(2).minusDays(10);
        // A 29 February base would be clamped by plusYears, so it moves a day earlier to keep the
        // expected date exact.
        if (base.getMonthValue() == 2 && base.getDayOfMonth() == 29) {
            base = base.minusDays(1);
        }
        assertEquals(slash(base.plusYears(3)), nextDue("{frequencyType:4, frequencyNumber:1, dueDate:'" + slash(base) + "'}"));

        TemporalAdjuster thirdWednesday = TemporalAdjusters.dayOfWeekInMonth(3, DayOfWeek.WEDNESDAY);
        // Third Wednesday of March with monthNumber 3, expected this year unless already past,
        // otherwise next year's.
        LocalDate march = LocalDate.of(LocalDate.now().getYear(), 3, 1).with(thirdWednesday);
        String expected = slash(march.isBefore(LocalDate.now()) ? march.plusYears(1).withDayOfMonth(1).with(thirdWednesday) : march);
        assertEquals(expected, nextDue("{frequencyType:4, frequencyNumber:1, weekNumber:3, monthNumber:3, dayPattern:'0001000', dueDate:'"
                + slash(march.minusYears(2).withDayOfMonth(1).with(thirdWednesday)) + "'}"));
    }

    @Test
    public void fromTheFinishedDateTheIntervalStartsAtTheFinish() {
        // With calculateFromFinishedDate the week counts from the finish two days ago, giving day
        // 5, not from the older due date.
        assertEquals(day(5), nextDue("{calculateFromFinishedDate:true, frequencyType:2, frequencyNumber:1, dueDate:'"
                + day(-5) + "', finishedDate:'" + day(-2) + "'}"));
    }

    @Test
    public void progressResetsOnceTheNextCycleBegins() {
        String doneDaily = "{frequencyType:1, frequencyNumber:1, progress:100, dueDate:'" + day(0) + "', finishedDate:'";
        // A daily chore finished yesterday drops to 0 progress; finished today it stays at 100.
        Chore yesterday = chore(doneDaily + day(-1) + "'}");
        yesterday.resetProgress();
        assertEquals(0, yesterday.getProgress());
        Chore today = chore(doneDaily + day(0) + "'}");
        today.resetProgress();
        assertEquals(100, today.getProgress());

        // resetProgressHour is static and shared, so each check that relies on it sets it first;
        // with 4, a finish at 1 AM yesterday is cleared while one made just now is kept.
        Chore.resetProgressHour = 4;
        // Appending a time to the slash date gives the DateTimeWithSlash form, such as 3/6/2026,
        // 1:00:00 AM.
        Chore beforeYesterdaysReset = chore(doneDaily + day(-1) + ", 1:00:00 AM'}");
        beforeYesterdaysReset.resetProgress();
        assertEquals(0, beforeYesterdaysReset.getProgress());
        Chore justNow = chore(doneDaily + DateTime.format(DateTime.DateTimeFormatType.DateTimeWithSlash, DateTime.now()) + "'}");
        justNow.resetProgress();
        assertEquals(100, justNow.getProgress());

        String doneWeekly = "{frequencyType:2, frequencyNumber:1, progress:100, finishedDate:'" + day(-1) + "', dueDate:'";
        // Weekly and finished yesterday, it resets when the next due date is tomorrow but keeps
        // 100 when it is five days off; the one-time chore keeps its progress.
        Chore dueTomorrow = chore(doneWeekly + day(1) + "'}");
        dueTomorrow.resetProgress();
        assertEquals(0, dueTomorrow.getProgress());
        Chore dueLater = chore(doneWeekly + day(5) + "'}");
        dueLater.resetProgress();
        assertEquals(100, dueLater.getProgress());
        Chore oneTime = chore("{progress:100, finishedDate:'" + day(-3) + "', dueDate:'" + day(-3) + "'}");
        oneTime.resetProgress();
        assertEquals(100, oneTime.getProgress());
    }

    @Test
    public void dueTodayCountsUnfinishedChoresAndEarlyDailyOnes() {
        // An unfinished chore due today counts; 100 progress or a due date of tomorrow does not.
        assertTrue(chore("{dueDate:'" + day(0) + "'}").isDueToday());
        assertFalse(chore("{dueDate:'" + day(0) + "', progress:100}").isDueToday());
        assertFalse(chore("{dueDate:'" + day(1) + "'}").isDueToday());

        Chore.resetProgressHour = 1;
        String dailyDueTomorrow = "{frequencyType:1, frequencyNumber:1, dueDate:'" + day(1) + "'";
        // With the reset hour at 1, a daily chore due tomorrow counts as due today only once the
        // clock is past 1 AM, and not when today was skipped.
        assertEquals(DateTime.now().getHourOfDay() > 1, chore(dailyDueTomorrow + "}").isDueToday());
        assertFalse(chore(dailyDueTomorrow + ", skippedDueDate:'" + day(0) + "'}").isDueToday());
    }

    @Test
    public void skippedSeveralTimesWhenTheFinishIsTwoCyclesBack() {
        String weekly = "{frequencyType:2, frequencyNumber:1, dueDate:'" + day(0) + "', finishedDate:'";
        // Weekly, due today: a finish 20 days back counts and 10 days back does not; a vacation
        // inside that gap cancels it, while one in the future does not.
        assertTrue(chore(weekly + day(-20) + "'}").skippedMultipleTimes(new User()));
        assertFalse(chore(weekly + day(-10) + "'}").skippedMultipleTimes(new User()));
        assertFalse(chore(weekly + day(-20) + "'}").skippedMultipleTimes(onVacation(-8, -6)));
        assertTrue(chore(weekly + day(-20) + "'}").skippedMultipleTimes(onVacation(30, 40)));

        // Every other week on Monday and Thursday: the Thursday's previous due date is that Monday.
        LocalDate thursday = LocalDate.now().with(TemporalAdjusters.nextOrSame(DayOfWeek.THURSDAY));
        assertTrue(chore("{frequencyType:2, frequencyNumber:2, dayPattern:'0100100', dueDate:'" + slash(thursday)
                + "', finishedDate:'" + slash(thursday.minusDays(20)) + "'}").skippedMultipleTimes(new User()));
    }

    @Test
    public void theReminderTextIsRebuiltFromTheStoredTime() {
        // The expected AM/PM text relies on a US default locale, so that is checked first.
        assertEquals(Locale.US, Locale.getDefault());
        // Whole hours drop the minutes, a 24-hour value comes back as 12-hour text, and the narrow
        // no-break space before PM is accepted; empty or missing text gives null.
        assertEquals("9PM", chore("{reminderTime:'9:00 PM'}").getReminderTime());
        assertEquals("9:30PM", chore("{reminderTime:'21:30'}").getReminderTime());
        assertEquals("9:30PM", chore("{reminderTime:'9:30\u202FPM'}").getReminderTime());
        assertEquals("12:15AM", chore("{reminderTime:'12:15 AM'}").getReminderTime());
        assertNull(chore("{reminderTime:''}").getReminderTime());
        assertNull(chore("{}").getReminderTime());
    }

    @Test
    public void cloneMapsTheStoredTask() {
        // notes becomes the note, frequencyType 3 maps to Monthly, calculateFromFinishedDate true
        // turns off calculating from the due date, and a reminderTime enables the reminder at
        // 7:45.
        Chore chore = chore("{id:'t', name:'Report', notes:'Send it', frequencyType:3, frequencyNumber:2, calculateFromFinishedDate:true,"
                + " finishedDate:'3/7/2026, 2:05:09 PM', isActive:false, priority:3, history:'3/7/2026,', reminderTime:'7:45 AM'}");
        assertEquals("Send it", chore.getNote());
        assertEquals(Chore.FrequencyType.Monthly, chore.getFrequencyType());
        assertFalse(chore.isCalculateFromDueDate());
        assertEquals(14, chore.getFinishedDate().getHourOfDay());
        assertFalse(chore.isActive());
        assertEquals(3, chore.getPriority());
        assertEquals("3/7/2026,", chore.getHistory());
        assertTrue(chore.isReminderEnabled());
        assertEquals(7, chore.getReminderHour());
        assertEquals(45, chore.getReminderMinute());
        // A task with no frequency is a one-time chore.
        assertTrue(chore("{}").isOneTimeChore());
    }

    @Test
    public void theComparatorSortsByDayPriorityReminderAndName() {
        String today = "dueDate:'" + day(0) + "'";
        List<Chore> chores = new ArrayList<>(Arrays.asList(
                chore("{name:'Banana'}"),
                chore("{name:'no reminder', priority:2, " + today + "}"),
                chore("{name:'tomorrow', priority:3, dueDate:'" + day(1) + "'}"),
                chore("{name:'eight', priority:2, reminderTime:'8:00 AM', " + today + "}"),
                chore("{name:'apple'}"),
                chore("{name:'seven', priority:2, reminderTime:'7:00 AM', " + today + "}"),
                chore("{name:'high', priority:3, " + today + "}")));

        // Expected order: due today, then later dates, then no date; within that higher priority
        // first, then earlier reminder with none after any, then name ignoring case, as "apple"
        // before "Banana" shows.
        Collections.sort(chores, new ChoreComparatorByDueDatePriorityReminder());

        assertEquals(Arrays.asList("high", "seven", "eight", "no reminder", "tomorrow", "apple", "Banana"),
                chores.stream().map(Chore::getName).collect(Collectors.toList()));
    }

    /**
     * Runs groupChores into four fresh lists and returns their names in the order overdue, due
     * today, upcoming, no due date, marking done chores with " (done)".
     */
    private static List<List<String>> group(User user, Chore... chores) {
        List<List<String>> groups = Arrays.asList(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        ArrayList<Chore> overdue = new ArrayList<>();
        ArrayList<Chore> dueToday = new ArrayList<>();
        ArrayList<Chore> upcoming = new ArrayList<>();
        ArrayList<Chore> noDueDate = new ArrayList<>();
        new OpusWidgetDataProvider().groupChores(user, new ArrayList<>(Arrays.asList(chores)), overdue, dueToday, upcoming, noDueDate);
        List<ArrayList<Chore>> lists = Arrays.asList(overdue, dueToday, upcoming, noDueDate);
        for (int i = 0; i < 4; i++) {
            for (Chore chore : lists.get(i)) {
                groups.get(i).add(chore.getName() + (chore.isDone() ? " (done)" : ""));
            }
        }
        return groups;
    }

    @Test
    public void groupingSortsChoresIntoOverdueTodayUpcomingAndNoDueDate() {
        Chore[] chores = {
                chore("{name:'late', dueDate:'" + day(-1) + "'}"),
                chore("{name:'finished once', progress:100, dueDate:'" + day(0) + "'}"),
                chore("{name:'ended', frequencyType:2, frequencyNumber:1, dueDate:'" + day(1) + "', endDate:'" + day(-1) + "'}"),
                chore("{name:'today', dueDate:'" + day(0) + "'}"),
                chore("{name:'daily tomorrow', frequencyType:1, frequencyNumber:1, dueDate:'" + day(1) + "'}"),
                chore("{name:'weekly done', frequencyType:2, frequencyNumber:1, progress:100, dueDate:'" + day(2) + "'}"),
                chore("{name:'weekly', frequencyType:2, frequencyNumber:1, dueDate:'" + day(3) + "'}"),
                chore("{name:'someday'}"),
                chore("{name:'someday done', progress:100}")};
        // By default only the late, today, weekly and someday chores appear; finished, ended and
        // future daily ones are left out of every group.
        assertEquals(Arrays.asList(Collections.singletonList("late"), Collections.singletonList("today"),
                Collections.singletonList("weekly"), Collections.singletonList("someday")), group(new User(), chores));

        User showAll = new User();
        showAll.showFutureDailyTasks = true;
        showAll.showFinishedTasks = true;
        // Showing future daily and finished chores adds both to upcoming, in due-date order.
        assertEquals(Arrays.asList("daily tomorrow", "weekly done", "weekly"), group(showAll, chores).get(2));
    }

    @Test
    public void promotedChoresMoveUpAmongThoseDueToday() {
        String today = "dueDate:'" + day(0) + "'";
        Chore[] chores = {
                chore("{name:'weekly', frequencyType:2, frequencyNumber:1, priority:3, " + today + "}"),
                chore("{name:'daily', frequencyType:1, frequencyNumber:1, priority:2, " + today + "}"),
                chore("{name:'zebra', priority:2, " + today + "}"),
                chore("{name:'yearly', frequencyType:4, frequencyNumber:1, priority:1, " + today + "}")};
        // By default the four chores due today sort by priority, then name.
        assertEquals(Arrays.asList("weekly", "daily", "zebra", "yearly"), group(new User(), chores).get(1));

        User oneTimeOnTop = new User();
        oneTimeOnTop.showOneTimeOnTop = true;
        // One-time on top lifts zebra above daily at the same priority 2, but not above the
        // priority 3 weekly.
        assertEquals(Arrays.asList("weekly", "zebra", "daily", "yearly"), group(oneTimeOnTop, chores).get(1));

        User nonDailyOnTop = new User();
        nonDailyOnTop.showNonDailyOnTop = true;
        // Non-daily on top puts the daily chore last, below even the priority 1 yearly one.
        assertEquals(Arrays.asList("weekly", "zebra", "yearly", "daily"), group(nonDailyOnTop, chores).get(1));
    }

    @Test
    public void upcomingRowsStopAtTheUsersLimits() {
        // Always in the next calendar month, so it drops out once only the current month is shown.
        LocalDate nextMonth = LocalDate.now().plusMonths(1).withDayOfMonth(20);
        put("lists/A/tasks/a", "{id:'a', name:'tomorrow', dueDate:'" + day(1) + "'}");
        put("lists/A/tasks/b", "{id:'b', name:'in ten days', dueDate:'" + day(10) + "'}");
        put("lists/A/tasks/c", "{id:'c', name:'next month', dueDate:'" + slash(nextMonth) + "'}");
        put("lists/A/tasks/d", "{id:'d', name:'in forty days', dueDate:'" + day(40) + "'}");
        int widgetId = placeWidget("A");
        User user = new User();
        user.hideChoresDueInMonths = 1;
        // Settings come from the saved "user" preference, so each change is saved and refresh()
        // runs before the rows are read.
        new ApplicationUtility(app).savePreferences("user", user);
        refresh();
        List<String> rows = rows(widgetId);
        // With a one-month limit, a chore ten days out shows and one forty days out is hidden.
        assertTrue(rows.contains("[ ] in ten days"));
        assertFalse(rows.contains("[ ] in forty days"));

        user.hideChoresDueInMonths = 0;
        user.showChoresDueInCurrentMonth = true;
        new ApplicationUtility(app).savePreferences("user", user);
        refresh();
        rows = rows(widgetId);
        // Limited to the current month, tomorrow shows and the 20th of next month does not.
        assertTrue(rows.contains("[ ] tomorrow"));
        assertFalse(rows.contains("[ ] next month"));

        user.showOverdueDueToday = true;
        new ApplicationUtility(app).savePreferences("user", user);
        refresh();
        // Showing only overdue and due-today chores leaves no rows, as all four tasks lie in the
        // future.
        assertTrue(rows(widgetId).isEmpty());
    }
}
