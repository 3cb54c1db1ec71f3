/*
 * Holds one chore's schedule, progress and reminder settings, and works out its next due date from
 * the interval, the day pattern, the week and month numbers, the start, end and skip dates, and a
 * user's vacation. The public calculateDueDate picks a starting date and a safe line, then hands
 * them to the private overload. That overload steps forward until a date passes its checks, using
 * getDayPatterns and getNextDueDate, and uses getPreviousDueDate to tell whether a finish already
 * covers a period. resetProgress sets a finished chore back to 0 once its finish is stale, using
 * the static resetProgressHour that every chore shares. clone fills every field it sets from a
 * MyTask record, parsing its date strings and its reminder time text.
 */
package com.solsazo.opus;

import android.net.Uri;
import android.util.Log;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.concurrent.TimeUnit;

public class Chore {

    private String id;
    private String localId;
    private String name;
    private boolean isActive;
    /**
     * Read as a string of '0' and '1' characters where index i stands for weekday i + 1, with
     * weekdays numbered as DateTime.getDayOfWeek returns them; getNextDueDate uses only the first
     * '1'.
     */
    private String dayPattern;
    private String listId;
    private String note;
    /**
     * A null type is treated as a one-time chore by isOneTimeChore, and calculateDueDate leaves
     * the due date unchanged when it is null.
     */
    private FrequencyType frequencyType;
    /**
     * Interval count in units of frequencyType; a value of 0 or less makes calculateDueDate return
     * without changing anything.
     */
    private int frequencyNumber;
    private int dayNumber;
    /**
     * For monthly and yearly chores, values 1 to 4 select that occurrence of the pattern's weekday
     * in the month, 5 the last occurrence and 6 the month's last day; 0 means a plain interval
     * step.
     */
    private int weekNumber = 0;
    /**
     * Counts one higher than DateTime's month values, since it is reduced by one before being
     * passed where getMonth results are passed unchanged.
     */
    private int monthNumber = 0;
    /**
     * A value of exactly 100 marks the chore as done; resetProgress sets it back to 0.
     */
    private int progress;
    private int progressBackup;
    private DateTime dueDate;
    private DateTime dueDateBackup;
    /**
     * Due dates on or before this day are passed over by the due date calculation.
     */
    private DateTime skippedDueDate;
    private DateTime startDate;
    private DateTime endDate;
    private DateTime finishedDate;
    private DateTime finishedDateBackup;
    /**
     * Only checked for presence by getReminderTime; the displayed time is built from reminderHour
     * and reminderMinute.
     */
    private String reminderTime;
    private boolean reminderEnabled;
    private int reminderHour;
    private int reminderMinute;
    /**
     * Minutes before the due date's time at which the alarm fires; 0 or less means the fixed
     * reminderHour and reminderMinute are used instead.
     */
    private int reminderDuration;
    private boolean reminderNotificationBar = true;
    private boolean reminderSound;
    private Uri reminderSoundUri;
    private boolean reminderVibrate;
    /**
     * When true, the next due date is stepped from the previous due date and honours day patterns
     * and week numbers; when false, plain intervals are added to the finished date.
     */
    private boolean calculateFromDueDate = true;
    private int priority = 0;
    /**
     * Static, so one value applies to every chore; 0 makes a finished daily chore reset at the
     * change of date, any other value resets it at that hour.
     */
    public static int resetProgressHour;
    /**
     * Combined with calculateFromDueDate in shouldReset to choose the reset-hour path of
     * resetProgress.
     */
    private boolean autoReset = false;
    private String history;

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDayPattern() {
        return dayPattern;
    }

    public void setDayPattern(String dayPattern) {
        this.dayPattern = dayPattern;
    }

    public DateTime getFinishedDate() {
        return finishedDate;
    }

    public void setFinishedDate(DateTime finishedDate) {
        this.finishedDate = finishedDate;
    }

    public DateTime getDueDate() {
        return dueDate;
    }

    public void setDueDate(DateTime dueDate) {
        this.dueDate = dueDate;
    }

    public DateTime getSkippedDueDate() {
        return skippedDueDate;
    }

    public void setSkippedDueDate(DateTime skippedDueDate) {
        this.skippedDueDate = skippedDueDate;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public void setStartDate(DateTime startDate) {
        this.startDate = startDate;
    }

    public DateTime getEndDate() {
        return endDate;
    }

    public void setEndDate(DateTime endDate) {
        this.endDate = endDate;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isReminderNotificationBar() {
        return reminderNotificationBar;
    }

    public boolean isReminderSound() {
        return reminderSound;
    }

    public boolean isReminderVibrate() {
        return reminderVibrate;
    }

    public Uri getReminderSoundUri() { return reminderSoundUri; }

    public boolean isCalculateFromDueDate() {
        return calculateFromDueDate;
    }

    public void setReminderNotificationBar(boolean reminderNotificationBar) {
        this.reminderNotificationBar = reminderNotificationBar;
    }

    public void setReminderSound(boolean reminderSound) {
        this.reminderSound = reminderSound;
    }

    public void setReminderSoundUri(Uri reminderSoundUri) {
        this.reminderSoundUri = reminderSoundUri;
    }

    public void setReminderVibrate(boolean reminderVibrate) {
        this.reminderVibrate = reminderVibrate;
    }

    public int getWeekNumber() {
        return weekNumber;
    }

    public void setWeekNumber(int weekNumber) {
        this.weekNumber = weekNumber;
    }

    public int getMonthNumber() {
        return monthNumber;
    }

    public void setMonthNumber(int monthNumber) {
        this.monthNumber = monthNumber;
    }

    public int getPriority() { return priority; }

    public void setPriority(int priority) { this.priority = priority; }

    public DateTime getDueDateBackup() {
        return dueDateBackup;
    }

    public void setDueDateBackup(DateTime dueDateBackup) {
        this.dueDateBackup = dueDateBackup;
    }

    public DateTime getFinishedDateBackup() {
        return finishedDateBackup;
    }

    public void setFinishedDateBackup(DateTime finishedDateBackup) {
        this.finishedDateBackup = finishedDateBackup;
    }

    public int getProgressBackup() {
        return progressBackup;
    }

    public void setProgressBackup(int progressBackup) {
        this.progressBackup = progressBackup;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public FrequencyType getFrequencyType() {
        return frequencyType;
    }

    public void setFrequencyType(FrequencyType frequencyType) {
        this.frequencyType = frequencyType;
    }

    public int getFrequencyNumber() {
        return frequencyNumber;
    }

    public void setFrequencyNumber(int frequencyNumber) {
        this.frequencyNumber = frequencyNumber;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public void setDayNumber(int dayNumber) {
        this.dayNumber = dayNumber;
    }

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    /**
     * Returns null when no reminder text is stored; otherwise formats reminderHour:reminderMinute
     * in the locale's short time style, drops ":00" when the text ends in "m" (as in AM or PM
     * styles) and removes plain spaces. For example 21:00 in such a locale loses its ":00" and
     * keeps the hour and its AM or PM marker, while 21:30 keeps its minutes; a 24-hour style keeps
     * ":00". LocalTime.of throws if the hour is outside 0 to 23 or the minute outside 0 to 59.
     */
    public String getReminderTime(){
        if(reminderTime == null || reminderTime.equalsIgnoreCase("")) {
            return null;
        }
        LocalTime lt = LocalTime.of(reminderHour, reminderMinute, 0);
        DateTimeFormatter dtf = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT);
        String time = lt.format(dtf);
        if(time.toLowerCase().endsWith("m")) {
            time = time.replace(":00", "");
        }
        time = time.replace(" ", "");
        return  time;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public boolean isAutoReset() {
        return autoReset;
    }

    public void setAutoReset(boolean autoReset) {
        this.autoReset = autoReset;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }


    /**
     * Declared order matters: clone picks a value by the stored integer's position, so 0 is
     * OneTime and 4 is Yearly.
     */
    public enum FrequencyType {
        OneTime,
        Daily,
        Weekly,
        Monthly,
        Yearly
    }

    public Chore() {
    }

    public Chore(String name, String note) {
        this();
        this.setName(name);
        this.setNote(note);
    }

    public boolean isReminderEnabled() {
        return reminderEnabled;
    }

    public void setReminderEnabled(boolean reminderEnabled) {
        this.reminderEnabled = reminderEnabled;
    }

    public int getReminderHour() {
        return reminderHour;
    }

    public void setReminderHour(int reminderHour) {
        this.reminderHour = reminderHour;
    }

    public int getReminderMinute() {
        return reminderMinute;
    }

    public void setReminderMinute(int reminderMinute) {
        this.reminderMinute = reminderMinute;
    }

    public int getReminderDuration() {
        return reminderDuration;
    }

    public void setReminderDuration(int reminderDuration) {
        this.reminderDuration = reminderDuration;
    }

    public void setCalculateFromDueDate(boolean calculateFromDueDate) {
        this.calculateFromDueDate = calculateFromDueDate;
    }

    /**
     * Only exactly 100 counts; any lower progress is not done.
     */
    public boolean isDone() {
        return (this.progress == 100);
    }

    /**
     * A chore with no frequency type counts as one-time, so resetProgress skips it.
     */
    public boolean isOneTimeChore() {
        return (this.frequencyType == null || this.frequencyType == Chore.FrequencyType.OneTime);
    }

    /**
     * Returns null without a due date. A positive reminderDuration subtracts that many minutes
     * from the due date's time, so a duration of 30 gives half an hour earlier. Otherwise the due
     * date's time is replaced with reminderHour and reminderMinute.
     */
    public DateTime getAlarmTime() {
        if(dueDate == null) {
            return null;
        }
        DateTime alarmTime = new DateTime(dueDate.getDate());
        if(this.getReminderDuration() <= 0) {
            alarmTime.setTime(this.getReminderHour(), this.getReminderMinute());
        }
        else {
            alarmTime.addMinutes(this.getReminderDuration() * -1);
        }
        return alarmTime;
    }

    /**
     * Picks a starting date and a safe line, runs the private overload, then repeats it while the
     * result falls inside the user's vacation. includingFinishedDate lets a candidate stand even
     * when the chore was finished after the previous due date. A timeout in the overload is
     * logged, and the due date then keeps the last value the overload returned, or the starting
     * date if none returned.
     */
    public void calculateDueDate(boolean includingFinishedDate, User user) {
        if(this.getFrequencyNumber() <= 0 || this.getFrequencyType() == null) {
            return;
        }
        DateTime benchmarkDueDate = null;
        // Steps from the current due date unless the chore counts from its finish and has one;
        // with neither a due date nor a finish, the overload starts from the safe line.
        if(this.isCalculateFromDueDate() || this.finishedDate == null) {
            if (this.dueDate != null)  {
                benchmarkDueDate = new DateTime(this.dueDate.getDate());
            }
        }
        else{
            benchmarkDueDate = new DateTime(this.finishedDate.getDate());
        }

        DateTime today = DateTime.today();
        DateTime safeLine;

        // A future start date becomes the safe line, so no due date lands before the chore begins.
        if(this.startDate != null && this.startDate.after(today, true)) {
            safeLine = new DateTime(this.startDate.getDate());
        }
        else {
            safeLine = DateTime.today();
        }

        // The overload only accepts dates after the safe line. Moving it back a day lets a
        // non-daily chore be due on the safe-line day itself, unless it was already finished that
        // day.
        if (!this.isDaily() && this.isCalculateFromDueDate()) {
            if (this.finishedDate == null || !this.finishedDate.isSame(safeLine, true)) {
                safeLine.addDays(-1);
            }
        }
        try {
            benchmarkDueDate = this.calculateDueDate(includingFinishedDate, benchmarkDueDate, safeLine);

            // Push the due date past the user's vacation. A chore that is not daily and ends by the
            // vacation's last day has no date past it, so its due date stays.
            if(user != null && user.vacationStartDate != null && user.vacationEndDate != null) {
                while (!benchmarkDueDate.before(user.getVacationStartDate(), true) && !benchmarkDueDate.after(user.getVacationEndDate(), true)
                        && (this.isDaily() || this.endDate == null || this.endDate.after(user.getVacationEndDate(), true))) {
                    // Daily chores restart from the day after the vacation, because the daily
                    // branch returns the safe line itself and the vacation's last day would
                    // satisfy this loop again; other chores already need a date after the safe
                    // line.
                    safeLine = new DateTime(user.getVacationEndDate().getDate());
                    if (this.isDaily()) {
                        safeLine.addDays(1);
                    }
                    benchmarkDueDate = this.calculateDueDate(includingFinishedDate, benchmarkDueDate, safeLine);
                }
            }
        }
        catch (Exception exception)
        {
            Log.d("Opus", exception.getMessage());
        }

        // Wraps the result's date in a new DateTime.
        this.dueDate = new DateTime(benchmarkDueDate.getDate());
    }

    public boolean isDaily()
    {
        // Only an every-1-day chore takes the daily shortcut; a Daily chore with interval 2 or
        // more goes through the stepping loop.
        return this.getFrequencyType() == Chore.FrequencyType.Daily && this.frequencyNumber == 1;
    }

    // Day pattern repeated over the frequency, with empty weeks in between
    private String getDayPatterns()
    {
        String patterns = this.dayPattern;
        // Example: pattern "0100100" with frequency 2 gives "0100100" + "0000000" + "0100100", 21
        // characters; a seven-character pattern always yields 7 * (frequency + 1) characters.
        for(int i=0; i<this.frequencyNumber - 1; i++) {
            patterns = patterns + "0000000";
        }
        patterns = patterns + this.dayPattern;

        return patterns;
    }

    /**
     * Returns the first candidate that is after the safe line, lies after any skipped date and,
     * unless includingFinishedDate, was not already covered by a finish after the previous due
     * date; otherwise it advances the candidate by one interval and tries again. It stops early
     * with the current candidate once the end date is on or before the safe line. It throws after
     * more than 10 seconds of looping.
     */
    private DateTime calculateDueDate(boolean includingFinishedDate, DateTime benchmarkDueDate, DateTime safeLine) throws Exception {
        DateTime finalDueDate = null;

        long startTime = DateTime.now().getDate().getTime();

        // Daily chores need no stepping: the safe line is the due date, moved a day later if
        // finished that day, or to the day after the skipped date when it is not past it. Example:
        // finished today with today as the safe line gives tomorrow. When the end date is not
        // after the safe line, the safe line is returned unchanged.
        if(this.isDaily()) {
            finalDueDate = new DateTime(safeLine.getDate());

            if(this.endDate == null || this.endDate.after(finalDueDate,true)) {
                if (this.finishedDate != null && this.finishedDate.isSame(safeLine, true)) {
                    finalDueDate.addDays(1);
                }

                if (this.skippedDueDate != null && !finalDueDate.after(this.skippedDueDate, true)) {
                    finalDueDate = new DateTime(this.skippedDueDate.getDate());
                    finalDueDate.addDays(1);
                }
            }

            return finalDueDate;
        }

        finalDueDate = benchmarkDueDate;

        while (true) {
            if (finalDueDate != null &&
                    finalDueDate.after(safeLine, true) &&
                    (this.weekNumber <= 0 || !finalDueDate.before(safeLine, true)) &&
                    (!isFinishedAfterPreviousDueDate(finalDueDate) || includingFinishedDate) &&
                    (this.skippedDueDate == null || finalDueDate.after(this.skippedDueDate, true))) {
                return finalDueDate;
            }

            if (this.endDate != null && !this.endDate.after(safeLine, true)) {
                return finalDueDate;
            }

            long agoTime = DateTime.now().getDate().getTime();

            // Give up when the calculation runs for more than 10 seconds
            if(TimeUnit.MILLISECONDS.toSeconds(agoTime-startTime) > 10) {
                throw new Exception("Something wrong with the due date calculation. Task is: "+this.name);
            }

            // With no due date yet, stepping starts from the safe line itself.
            if(finalDueDate == null) {
                finalDueDate = new DateTime(safeLine.getDate());
            }

            int frequencyNumber = this.getFrequencyNumber();

            if (frequencyNumber > 0 && this.getFrequencyType() != null) {
                // Counting from the finish date ignores day patterns and week numbers and adds
                // whole intervals only.
                if (!calculateFromDueDate) {
                    switch (this.getFrequencyType()) {
                        case Daily:
                            finalDueDate.addDays((frequencyNumber));
                            break;
                        case Weekly:
                            finalDueDate.addWeeks((frequencyNumber));
                            break;
                        case Monthly:
                            finalDueDate.addMonths(frequencyNumber);
                            break;
                        case Yearly:
                            finalDueDate.addYears(frequencyNumber);
                            break;
                    }
                } else {
                    switch (this.getFrequencyType()) {
                        case Daily:
                            finalDueDate.addDays((frequencyNumber));
                            break;
                        case Weekly:
                            if(this.endDate == null || this.endDate.after(finalDueDate,true)) {
                                String dayPatterns = this.getDayPatterns();
                                int dayOfWeek = finalDueDate.getDayOfWeek();
                                // Index dayOfWeek is the day after the current one, because pattern
                                // indexes start at 0 and days at 1. Example: pattern "0100100",
                                // frequency 1, current day 2: the first '1' after index 1 is at
                                // index 4, so 4 - 1 = 3 days are added, landing on day 5. With no
                                // marked day the date moves by whole weeks instead.
                                if (!dayPatterns.contains("1")) {
                                    finalDueDate.addWeeks(frequencyNumber);
                                }
                                // The scan reads indexes dayOfWeek to dayOfWeek - 1 + 7 *
                                // frequency, which stays within getDayPatterns' length when the
                                // pattern has seven characters and dayOfWeek is 1 to 7.
                                for (int i = dayOfWeek; i <= dayOfWeek - 1 + (7 * frequencyNumber); i++) {
                                    if (dayPatterns.substring(i, i + 1).equalsIgnoreCase("1")) {
                                        finalDueDate.addDays(i - (dayOfWeek - 1));
                                        break;
                                    }
                                }
                            }
                            break;
                        case Monthly:
                            // Week-number months are anchored on the start date's month when there
                            // is one, so a frequency of 2 keeps landing in the same alternate
                            // months; without a start date they are anchored on the candidate's
                            // month.
                            if(this.weekNumber > 0) {
                                int startMonth;
                                int startYear;
                                if (this.startDate != null) {
                                    startMonth = this.startDate.getMonth();
                                    startYear = this.startDate.getYear();
                                } else {
                                    startMonth = finalDueDate.getMonth();
                                    startYear = finalDueDate.getYear();
                                }

                                DateTime startDate = DateTime.getFirstDayOfMonth(startYear, startMonth);
                                DateTime nextDueDate = new DateTime(finalDueDate.getDate());
                                // nextDueDate starts equal to the candidate so the loop runs at
                                // least once, and it keeps stepping by frequency months until the
                                // computed date is after the candidate.
                                while (!nextDueDate.after(finalDueDate, true)) {
                                    nextDueDate = this.getNextDueDate(startDate, this.weekNumber, this.dayPattern);
                                    // The local startDate shadows the field here, so
                                    // this.startDate is the chore's start. When a future start
                                    // falls exactly on a computed date, that date is returned at
                                    // once, before the outer loop's checks run.
                                    if(this.startDate != null && this.startDate.after(DateTime.today(), true) && nextDueDate.isSame(this.startDate, true)) {
                                        Log.v("calcuate due date", "due date is as same as the start date.");
                                        return nextDueDate;
                                    }
                                    startDate.addMonths(frequencyNumber);
                                }
                                finalDueDate = new DateTime(nextDueDate.getDate());
                            }
                            else {
                                finalDueDate.addMonths(frequencyNumber);
                            }
                            break;
                        case Yearly:
                            if (this.weekNumber > 0 && this.monthNumber > 0) {
                                // Yearly week-number dates start from the candidate's own year in
                                // the chosen month and step by frequency years until past the
                                // candidate.
                                DateTime startDate = DateTime.getFirstDayOfMonth(finalDueDate.getYear(), this.monthNumber - 1);
                                DateTime nextDueDate = new DateTime(finalDueDate.getDate());
                                while (!nextDueDate.after(finalDueDate, true)) {
                                    nextDueDate = this.getNextDueDate(startDate, this.weekNumber, this.dayPattern);
                                    startDate.addYears(frequencyNumber);
                                }
                                finalDueDate = new DateTime(nextDueDate.getDate());
                            }
                            else {
                                finalDueDate.addYears(frequencyNumber);
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Expects the first day of a month and returns the day in that month matching weekNumber,
     * using the first '1' in the pattern as the target weekday. Example for weeks 1 to 4: the
     * month starts on weekday 5, target 3, week 2; target is before the start, so 3 + 7 - 5 + 7 =
     * 12 days are added, giving the 13th. Week 5 counts back from the month's last day: last day
     * on weekday 2, target 5 gives 5 - 2 - 7 = -4 days. Week 6 returns the last day; higher values
     * return null.
     */
    private DateTime getNextDueDate(DateTime startDate, int weekNumber, String dayPattern) {
        if (weekNumber < 5) {
            int startDateWeek = startDate.getDayOfWeek();
            int targetDay = dayPattern.indexOf("1") + 1;
            startDate = new DateTime(startDate.getDate());
            if (targetDay > startDateWeek) {
                startDate.addDays(targetDay - startDateWeek + (7 * (weekNumber - 1)));
            } else if (targetDay < startDateWeek) {
                startDate.addDays(targetDay + 7 - startDateWeek + ((weekNumber - 1) * 7));
            } else {
                startDate.addDays((weekNumber - 1) * 7);
            }
        } else if (weekNumber == 5) {
            int targetDay = dayPattern.indexOf("1") + 1;
            DateTime endDate = DateTime.getLastDayOfMonth(startDate.getYear(), startDate.getMonth());
            startDate = new DateTime(endDate.getDate());
            int startDateWeek = endDate.getDayOfWeek();
            if (targetDay > startDateWeek) {
                startDate.addDays(targetDay - startDateWeek - 7);
            } else {
                startDate.addDays(targetDay - startDateWeek);
            }
        } else if (weekNumber == 6) {
            startDate = DateTime.getLastDayOfMonth(startDate.getYear(), startDate.getMonth());
        } else {
            startDate = null;
        }

        return startDate;

    }
    /**
     * True when the chore was finished on a day after the due date one interval before dueDate,
     * meaning the period ending at dueDate is already done, so the stepping loop moves on past it.
     */
    private boolean isFinishedAfterPreviousDueDate(DateTime dueDate) {
        DateTime previousDueDate = this.getPreviousDueDate(dueDate);

        return this.finishedDate != null && this.finishedDate.after(previousDueDate, true);
    }

    /**
     * Steps one interval back from dueDate, mirroring the forward rules for chores counted from
     * the due date: weekly patterns scan back to the previous marked day, and week-number months
     * and years recompute the matching weekday in the earlier month.
     */
    private DateTime getPreviousDueDate(DateTime dueDate) {
        DateTime previousDueDate = new DateTime(dueDate.getDate());
        int frequencyNumber = this.getFrequencyNumber();
        if (frequencyNumber > 0 && this.getFrequencyType() != null) {
            switch (this.getFrequencyType()) {
                case Daily:
                    previousDueDate.addDays((frequencyNumber * -1));
                    break;
                case Weekly:
                    // A pattern with no marked day steps back plain weeks, as the scan would find none.
                    if (calculateFromDueDate && dayPattern != null && dayPattern.contains("1")) {
                        String dayPatterns = this.getDayPatterns();
                        int times = 0;
                        // Repeats until a marked day is found; the surrounding check makes sure
                        // the pattern has one.
                        while (times < 1) {
                            int dayOfWeek = previousDueDate.getDayOfWeek();
                            // The scan starts at the day before the due date in the last copy.
                            // Example: frequency 1, pattern "0100100", due on day 5. The scan
                            // starts at index 10 (day 4 of the second copy), finds a '1' at index
                            // 8 (day 2) and adds 9 - 4 - 7 - 1 = -3 days, giving day 2.
                            for (int i = dayOfWeek - 1 + (7 * frequencyNumber); i >= 1; i--) {
                                if (dayPatterns.substring(i - 1, i).equalsIgnoreCase("1")) {
                                    previousDueDate.addDays(i - (dayOfWeek - 1) - (frequencyNumber * 7) - 1);
                                    times++;
                                    break;
                                }
                            }
                        }
                    } else {
                        previousDueDate.addDays(frequencyNumber * -7);
                    }
                    break;
                case Monthly:
                    if ((this.weekNumber > 0 && dayPattern != null) || this.weekNumber == 6) {
                        previousDueDate.addMonths(frequencyNumber * -1);
                        // The month is rebuilt from its first day so the chosen weekday lands on
                        // that month's occurrence rather than the same day of month.
                        DateTime startDate = DateTime.getFirstDayOfMonth(previousDueDate.getYear(), previousDueDate.getMonth());
                        previousDueDate = getNextDueDate(startDate, this.weekNumber, this.dayPattern);

                    } else {
                        previousDueDate.addMonths(frequencyNumber * -1);
                    }
                    break;
                case Yearly:
                    if (this.weekNumber > 0 && this.monthNumber > 0 && this.dayPattern != null) {
                        previousDueDate.addYears(frequencyNumber * -1);
                        DateTime startDate = DateTime.getFirstDayOfMonth(previousDueDate.getYear(), this.monthNumber - 1);
                        previousDueDate = getNextDueDate(startDate, this.weekNumber, this.dayPattern);
                    } else {
                        previousDueDate.addYears(frequencyNumber * -1);
                    }
                    break;
            }
        }

        return  previousDueDate;
    }

    /**
     * Acts only on recurring chores at 100 with a finished date, and returns without a due date.
     * Because one-time chores are excluded here, the switches below need only the four recurring
     * types. shouldReset decides between resetting by the clock hour and resetting by how close
     * the due date is.
     */
    public void resetProgress() {
        if(dueDate == null) {
            return;
        }

        if(this.finishedDate != null && this.progress == 100 && !this.isOneTimeChore()) {
            if(shouldReset()) {
                DateTime today = DateTime.today();
                // Hour 0 resets once the finish falls on an earlier date than today.
                if (resetProgressHour == 0) {
                    if(finishedDate.before(DateTime.today(), true)){
                        this.progress = 0;
                    }
                }
                else {
                    DateTime startTime = new DateTime(today.getYear(), today.getMonth(), today.getDayOfMonth(), resetProgressHour, 0, 0);
                    // Example with hour 4: finished yesterday at 23:00 and now 05:00, the finish
                    // is before today's 04:00 and now is not, so progress resets; at 03:00 it
                    // stays done unless the finish was also before yesterday's 04:00.
                    if (finishedDate.before(startTime, false)  &&  !DateTime.now().before(startTime, false)) {
                        progress = 0;
                    }
                    DateTime yesterday = DateTime.yesterday();
                    DateTime yesterdayStartTime = new DateTime(yesterday.getYear(), yesterday.getMonth(), yesterday.getDayOfMonth(), resetProgressHour, 0, 0);
                    if (finishedDate.before(yesterdayStartTime, false)) {
                        progress = 0;
                    }
                }

            }
            else {
                // checkDate is roughly half an interval before the due date; after it passes, the
                // finish no longer counts for the coming period.
                DateTime checkDate = new DateTime(this.dueDate.getDate());

                switch (this.getFrequencyType()) {
                    case Daily:
                        // Rounds half the day count up: frequency 3 steps back 3 / 2 + 1 = 2 days,
                        // frequency 4 steps back 2.
                        if(this.frequencyNumber % 2 == 0)
                            checkDate.addDays((this.frequencyNumber / 2) * -1);
                        else
                            checkDate.addDays(((this.frequencyNumber / 2) + 1) * -1);
                        break;
                    case Weekly:
                        checkDate.addDays(this.frequencyNumber * -3);
                        break;
                    case Monthly:
                        if(this.frequencyNumber == 1) {
                            checkDate.addWeeks(-2);
                        }
                        else {
                            // Integer division already truncates, so frequency 3 steps back 1
                            // month and then 2 more weeks below, about half of 3 months.
                            checkDate.addMonths(Math.round(this.frequencyNumber / 2) * -1);
                            if (this.frequencyNumber % 2 != 0)
                                checkDate.addWeeks(-2);
                        }

                        break;
                    case Yearly:
                        checkDate.addMonths(this.frequencyNumber * -6);
                        break;
                }

                if(isCalculateFromDueDate()) {
                    // dueDateTime is the due date one plain interval earlier, ignoring day
                    // patterns.
                    DateTime dueDateTime = new DateTime(this.dueDate.getDate());
                    switch (this.getFrequencyType()) {
                        case Daily:
                            dueDateTime.addDays(this.frequencyNumber * -1);
                            break;
                        case Weekly:
                            dueDateTime.addWeeks(this.frequencyNumber * -1);
                            break;
                        case Monthly:
                            dueDateTime.addMonths(this.frequencyNumber * -1);
                            break;
                        case Yearly:
                            dueDateTime.addYears(this.frequencyNumber * -1);
                            break;
                    }
                    // Reduces to resetting when the earlier due date is before today and either
                    // after the finish or today is past checkDate, or when today is past the due
                    // date itself.
                    if ((dueDateTime.before(DateTime.today(), true) && (dueDateTime.after(finishedDate, true) || (!dueDateTime.after(finishedDate, true) && DateTime.today().after(checkDate, true)))) || DateTime.today().after(this.dueDate, true)) {
                        this.progress = 0;
                    }
                }
                else {
                    if (DateTime.today().after(checkDate, true)) {
                        this.progress = 0;
                    }
                }
            }
        }
    }

    /**
     * True when the last finish is before the second previous due date, so at least two due dates
     * went by without a finish. With a vacation, due dates inside it are not counted and the walk
     * goes back to the second one outside it. Without one, it simply steps back twice.
     */
    public boolean skippedMultipleTimes(User user) {
        if(this.getFrequencyType() == null || this.dueDate == null) {
            return false;
        }
        DateTime previousDueDate = this.getPreviousDueDate(this.dueDate);
        DateTime realPreviousDueDate = previousDueDate;
        if(user.vacationStartDate != null && user.vacationEndDate != null) {
            // Step back to the second previous due date that is outside the vacation
            int i=0;
            while(i<2) {
                if (!previousDueDate.before(user.getVacationStartDate(), true) && !previousDueDate.after(user.getVacationEndDate(), true)) {
                    previousDueDate = this.getPreviousDueDate(previousDueDate);
                }
                else {
                    i++;
                    if (i < 2)
                        previousDueDate = this.getPreviousDueDate(previousDueDate);
                }
            }
        }
        else {
            previousDueDate = this.getPreviousDueDate(realPreviousDueDate);
        }


        return (this.finishedDate != null && this.finishedDate.before(previousDueDate, true));
    }

    /**
     * Inactive means the due date has moved past the end date, or the start date is still in the
     * future.
     */
    public boolean isInactiveChore() {
        return (this.getEndDate() != null && this.getDueDate() != null && this.getDueDate().after(this.getEndDate(), true)) || (this.getStartDate() != null && DateTime.today().before(this.getStartDate(), true));
    }

    /**
     * An unfinished chore due today is due. A daily chore already moved to tomorrow also counts
     * once the current hour is past a non-zero resetProgressHour and no skip covers today or
     * later; with hour 4 that is true from 05:00, not at 04:xx.
     */
    public boolean isDueToday() {
        if (!this.isDone()) {
            if (this.getDueDate().isSame(DateTime.today(), true)) {
                return true;
            }

            if (this.isDaily() && this.getDueDate().isSame(DateTime.tomorrow(), true) && (resetProgressHour > 0 && DateTime.now().getHourOfDay() > resetProgressHour && (this.skippedDueDate == null || this.skippedDueDate.before(DateTime.today(), true)))) {
                return true;
            }
        }
        return false;
    }

    public boolean shouldReset() {
        // Daily chores and auto-reset chores counted from the due date reset by the clock hour;
        // others reset by how close the due date is.
        return (this.isDaily() || (autoReset && calculateFromDueDate));
    }

    /**
     * Copies a MyTask into this chore; the frequency type is chosen by the stored integer's
     * position in FrequencyType, so a value outside 0 to 4 throws. Dates are parsed from slash
     * formats, and a finished date containing a comma is read with its time part. The reminder
     * text is split into hour and minute: "7:30 pm" gives 19 and 30, "12:05 am" gives 0 and 5. The
     * text with spaces normalised is written back into task.reminderTime.
     */
    public void clone(MyTask task) {
        this.id = task.id;
        this.name = task.name;
        this.note = task.notes;
        this.isActive = task.isActive;
        this.frequencyNumber = task.frequencyNumber;
        this.frequencyType = FrequencyType.values()[task.frequencyType];
        this.dayNumber = task.dayNumber;
        this.weekNumber = task.weekNumber;
        this.monthNumber = task.monthNumber;
        this.dayPattern = task.dayPattern;
        this.dueDate = DateTime.parse(DateTime.DateTimeFormatType.DateWithSlash, task.dueDate);
        if(task.finishedDate != null) {
            DateTime.DateTimeFormatType fmt = task.finishedDate.contains(",") ? DateTime.DateTimeFormatType.DateTimeWithSlash : DateTime.DateTimeFormatType.DateWithSlash;
            this.finishedDate = DateTime.parse(fmt, task.finishedDate);
        }
        this.startDate = DateTime.parse(DateTime.DateTimeFormatType.DateWithSlash, task.startDate);
        this.endDate = DateTime.parse(DateTime.DateTimeFormatType.DateWithSlash, task.endDate);
        this.skippedDueDate = DateTime.parse(DateTime.DateTimeFormatType.DateWithSlash, task.skippedDueDate);
        this.priority = task.priority;
        this.progress = task.progress;
        this.reminderTime = task.reminderTime;

        if(task.reminderTime != null && !task.reminderTime.equalsIgnoreCase("")) {
            this.reminderEnabled = true;
            // Replaces the narrow no-break space some formatters put before AM or PM, so the split
            // on a plain space separates the marker.
            task.reminderTime = task.reminderTime.replace("\u202F", " ");
            String[] tokens = task.reminderTime.split(" ");
            int hour=0;
            int minute=0;
            // Text without a colon still enables the reminder but leaves hour and minute
            // unchanged.
            if(tokens[0].contains(":")) {
                String[] tokens2 = tokens[0].split(":");
                hour = Integer.parseInt(tokens2[0]);
                if (tokens.length > 1 && tokens[1].equalsIgnoreCase("pm") && hour < 12) {
                    hour += 12;
                } else if (tokens.length > 1 && tokens[1].equalsIgnoreCase("am") && hour == 12) {
                    hour = 0;
                }
                if (tokens2.length > 1)
                    minute = Integer.parseInt(tokens2[1]);
                this.reminderHour = hour;
                this.reminderMinute = minute;
            }
        }
        // The task stores the opposite flag, so it is inverted here.
        this.calculateFromDueDate = !task.calculateFromFinishedDate;
        this.autoReset = task.autoReset;
        this.history = task.history;
    }
}
