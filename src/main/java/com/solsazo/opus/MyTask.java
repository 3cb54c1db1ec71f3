/*
 * Plain task record with public fields. Dates and reminder time are held as strings, progress and
 * priority as ints, and repeat settings as frequency type and number, day pattern, and week, day
 * and month numbers. isActive starts true.
 */
package com.solsazo.opus;

public class MyTask
{
    public String id;
    public String name;
    public String startDate;
    public String dueDate;
    public String endDate;
    public String finishedDate;
    public int progress;
    public int priority;
    public String note;
    public String notes;
    public boolean isActive = true;
    public String reminderTime;
    public boolean autoReset;
    public String history;
    public String skippedDueDate;
    public int frequencyType;
    public int frequencyNumber;
    public String dayPattern;
    public int weekNumber;
    public int dayNumber;
    public int monthNumber;
    public boolean calculateFromFinishedDate;
}
