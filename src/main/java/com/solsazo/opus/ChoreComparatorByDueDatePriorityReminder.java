/*
 * Orders chores for display by the calendar day of the due date, earlier first, then by higher
 * priority, then by reminder, then by case-insensitive name. Due dates are compared by day only,
 * so two chores due on the same day at different hours fall through to priority. A chore without a
 * due date sorts below any chore that has one. When neither chore has a due date, only the name
 * decides.
 */
package com.solsazo.opus;

import java.util.Comparator;

public class ChoreComparatorByDueDatePriorityReminder implements Comparator<Chore>
{
    @Override
    public int compare(Chore chore, Chore chore1)
    {
        int result = 0;

        if(chore.getDueDate() != null && chore1.getDueDate() != null)
        {
            // Date-only comparison (true), so a chore due at 09:00 and one due at 18:00 on the
            // same day count as equal here.
            if (chore.getDueDate().before(chore1.getDueDate(), true))
            {
                result = -1;
            }
            else if (chore.getDueDate().after(chore1.getDueDate(), true))
            {
                result = 1;
            }
            else
            {
                // Chores with higher priority appear on the top
                if (chore.getPriority() > chore1.getPriority())
                {
                    result = -1;
                }
                else if (chore.getPriority() < chore1.getPriority())
                {
                    result = 1;
                }
                else
                {
                    // Same priority, then sort per reminder, if any
                    if (chore.isReminderEnabled() && chore1.isReminderEnabled())
                    {
                        // With both reminders on, alarm times are compared to the millisecond
                        // (false). The earlier alarm sorts first, and equal alarms leave 0 for the
                        // name tie-break.
                        if (chore.getAlarmTime().before(chore1.getAlarmTime(), false))
                        {
                            result = -1;
                        }
                        else if (chore.getAlarmTime().after(chore1.getAlarmTime(), false))
                        {
                            result = 1;
                        }
                    }
                    else if (chore.isReminderEnabled() && !chore1.isReminderEnabled())
                    {
                        // A chore with a reminder sorts above one without, when due day and
                        // priority match.
                        result = -1;
                    }
                    else if (!chore.isReminderEnabled() && chore1.isReminderEnabled())
                    {
                        result = 1;
                    }
                }
            }
        }

        // Sort chores that don't have due dates
        // Chores with due dates always appear on the top
        if(chore.getDueDate() == null && chore1.getDueDate() != null)
        {
            // Exactly one due date is null here, so the block above was skipped. The dated chore
            // wins without looking at priority or reminder.
            result = 1;
        }
        else if(chore.getDueDate() != null && chore1.getDueDate() == null)
        {
            result = -1;
        }

        // If they are otherwise equal, order alphabetically
        if (result == 0)
        {
            // Final tie-break, for example "apple" against "Banana" is negative, so apple comes
            // first.
            result = chore.getName().compareToIgnoreCase(chore1.getName());
        }

        return result;
    }
}
