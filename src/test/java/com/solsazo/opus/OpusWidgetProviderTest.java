/*
 * Checks OpusWidgetProvider's layout, its background choice, how it groups and styles rows from
 * the widget's lists, the saving of check-offs and widget removal. Rows are read through
 * OpusWidgetService's factory, so they reflect the data the last refresh left. A check-off shows
 * at once as a pending change, counted by hasChange. Only the next refresh writes it to the
 * database and clears the count.
 */
package com.solsazo.opus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

public class OpusWidgetProviderTest extends OpusTestCase {
    @Test
    public void onUpdateBuildsTheLayout() {
        int widgetId = placeWidget();
        View widget = shadowOf(widgetManager()).getViewFor(widgetId);

        // The title is today's date in the LongDateNoYear format for the default locale.
        assertEquals(DateTime.format(DateTime.DateTimeFormatType.LongDateNoYear, DateTime.today(), Locale.getDefault()),
                ((TextView) widget.findViewById(R.id.widget_title)).getText().toString());
        // #FAFAFA is the light background used when neither dark theme nor a user colour is saved.
        assertEquals(Color.parseColor("#FAFAFA"), background(widgetId));
        assertEquals(widget.findViewById(R.id.widget_empty_text), ((ListView) widget.findViewById(R.id.widget_list_view)).getEmptyView());
        assertEquals(app.getText(R.string.messageEmptyWidget), ((TextView) widget.findViewById(R.id.widget_empty_text)).getText().toString());

        // Add opens QuickOneTimeTaskActivity, the title opens MainActivity and the icon broadcasts
        // a refresh.
        widget.findViewById(R.id.widget_add).performClick();
        assertEquals(QuickOneTimeTaskActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        widget.findViewById(R.id.widget_title).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        widget.findViewById(R.id.widget_icon).performClick();
        assertEquals(OpusWidgetProvider.REFRESH_ACTION, shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }

    @Test
    public void backgroundFollowsDarkThemeThenTheUsersColour() {
        // With dark theme saved, the widget is drawn #263238. darkTheme is still true when the
        // user colour is saved, so #123456 winning shows the user's colour takes precedence.
        new ApplicationUtility(app).savePreferences("darkTheme", true);
        int widgetId = placeWidget();
        assertEquals(Color.parseColor("#263238"), background(widgetId));

        User user = new User();
        user.colorWidgetBack = "#123456";
        new ApplicationUtility(app).savePreferences("user", user);
        widgetId = placeWidget();
        assertEquals(Color.parseColor("#123456"), background(widgetId));
    }

    @Test
    public void refreshBuildsTheRowsOfTheWidgetsLists() {
        User user = new User();
        user.fontSize = 18;
        user.colorOverdue = "#AA0000";
        new ApplicationUtility(app).savePreferences("user", user);
        // Each task falls under one heading: yesterday, today, tomorrow, three days on, or no
        // date. The inactive task and list C's task are not on this widget and must not appear.
        put("lists/A/tasks/o", "{id:'o', name:'Overdue task', dueDate:'" + day(-1) + "', priority:3}");
        put("lists/A/tasks/d", "{id:'d', name:'Daily task', frequencyType:1, frequencyNumber:1, dueDate:'" + day(0) + "', reminderTime:'7:15 PM', progress:40}");
        put("lists/B/tasks/t", "{id:'t', name:'Tomorrow task', dueDate:'" + day(1) + "', priority:2}");
        put("lists/B/tasks/l", "{id:'l', name:'Later task', dueDate:'" + day(3) + "'}");
        put("lists/B/tasks/n", "{id:'n', name:'Someday task'}");
        put("lists/B/tasks/x", "{id:'x', name:'Inactive task', isActive:false}");
        put("lists/C/tasks/c", "{id:'c', name:'Other widget task'}");
        int widgetId = placeWidget("A", "B");

        refresh();

        // Beyond tomorrow, the heading is the date in the LongDate format, here today plus 3 days.
        DateTime later = DateTime.today();
        later.addDays(3);
        // The reminder "7:15 PM" is shown without its space, before the task name.
        assertEquals(Arrays.asList("== Overdue ==", "[ ] Overdue task", "== Due today ==", "[ ] 7:15PM Daily task",
                "== Due tomorrow ==", "[ ] Tomorrow task",
                "== " + DateTime.format(DateTime.DateTimeFormatType.LongDate, later, Locale.getDefault()) + " ==", "[ ] Later task",
                "== No due date ==", "[ ] Someday task"), rows(widgetId));

        TextView separator = rowView(widgetId, 0).findViewById(R.id.separatorTextView);
        // The separator is 17 while the task text follows the user's fontSize of 18.
        assertEquals(17f, separator.getTextSize(), 0.01);
        assertEquals(Color.parseColor("#5C6BC0"), ((ColorDrawable) separator.getBackground()).getColor());
        View overdue = rowView(widgetId, 1);
        // The overdue task takes the user's colorOverdue, #AA0000.
        assertEquals(Color.parseColor("#AA0000"), ((TextView) overdue.findViewById(R.id.choreTextView)).getCurrentTextColor());
        assertEquals(18f, ((TextView) overdue.findViewById(R.id.choreTextView)).getTextSize(), 0.01);
        // Priority 3 shows the indicator. A task without a priority has it INVISIBLE, not GONE.
        // The progress bar shows only for a task with progress, here 40.
        assertEquals(View.VISIBLE, overdue.findViewById(R.id.highPriorityIndicator).getVisibility());
        assertEquals(View.GONE, overdue.findViewById(R.id.choreProgressBar).getVisibility());
        View daily = rowView(widgetId, 3);
        assertEquals(View.INVISIBLE, daily.findViewById(R.id.highPriorityIndicator).getVisibility());
        ProgressBar progress = daily.findViewById(R.id.choreProgressBar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        // Row 5 is "Tomorrow task" with priority 2, drawn in #2E7D32.
        assertEquals(Color.parseColor("#2E7D32"), ((TextView) rowView(widgetId, 5).findViewById(R.id.choreTextView)).getCurrentTextColor());
    }

    @Test
    public void checkOffIsSavedOnTheNextRefresh() {
        // A daily task (frequencyType 1, frequencyNumber 1) due today.
        put("lists/A/tasks/d", "{id:'d', name:'Water the plants', frequencyType:1, frequencyNumber:1, dueDate:'" + day(0) + "'}");
        int widgetId = placeWidget("A");
        refresh();
        assertEquals(0, hasChange());

        // The row shows checked at once and hasChange turns 1, before anything is written.
        click(widgetId, 1);

        assertEquals(Arrays.asList("== Due today ==", "[x] Water the plants"), rows(widgetId));
        assertEquals(1, hasChange());

        // This refresh writes the check-off. The due date moves one day to tomorrow, finishedDate
        // becomes today and progress 100. Today plus a comma is appended to history, and the old
        // due date goes to dueDateBackup. lastUpdate names "widget".
        refresh();

        MyTask saved = read("lists/A/tasks/d", MyTask.class);
        assertEquals(day(1), saved.dueDate);
        assertEquals(day(0), saved.finishedDate);
        assertEquals(100, saved.progress);
        assertEquals(day(0) + ",", saved.history);
        assertEquals(day(0), read("lists/A/tasks/d/dueDateBackup", String.class));
        LastUpdate lastUpdate = read("lists/A/lastUpdate", LastUpdate.class);
        assertEquals("widget", lastUpdate.lastUpdateByUser);
        assertNotNull(lastUpdate.lastUpdateOn);
        assertEquals(0, hasChange());
        // After the save, the widget shows no rows for list A.
        assertEquals(Collections.emptyList(), rows(widgetId));
        // Each broadcast above had a new provider, and all of them share one worker thread.
        assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().equals("OpusWidgetProvider-worker")).count());
    }

    @Test
    public void checkOffAgainKeepsAHistoryThatHoldsToday() {
        User user = new User();
        user.showFinishedTasks = true;
        new ApplicationUtility(app).savePreferences("user", user);
        // The history already holds today, followed by another date.
        String history = day(0) + ",12/1/2026,";
        put("lists/A/tasks/w", "{id:'w', name:'Stretch', frequencyType:2, frequencyNumber:1, dayPattern:'1111111', dueDate:'"
                + day(0) + "', finishedDate:'" + day(0) + "', progress:100, history:'" + history + "'}");
        int widgetId = placeWidget("A");
        refresh();
        // With showFinishedTasks set, the task finished today is still listed, drawn unchecked.
        assertEquals(Arrays.asList("== Due today ==", "[ ] Stretch"), rows(widgetId));

        // Checking it off again and refreshing leaves history unchanged, so today is not added
        // twice. The due date still moves to tomorrow.
        click(widgetId, 1);
        refresh();

        MyTask saved = read("lists/A/tasks/w", MyTask.class);
        assertEquals(history, saved.history);
        assertEquals(day(1), saved.dueDate);
        assertEquals(day(0), saved.finishedDate);
    }

    @Test
    public void removingAWidgetDropsItsListsAndRows() {
        put("lists/A/tasks/n", "{id:'n', name:'Someday task'}");
        int widgetId = placeWidget("A");
        refresh();
        // Two rows, heading and task, before the widget is removed.
        assertEquals(2, rows(widgetId).size());

        // The deleted broadcast removes the widget's preference key, and its rows come back empty.
        new OpusWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        settle();

        assertFalse(new ApplicationUtility(app).getPreferences().contains(Integer.toString(widgetId)));
        assertTrue(rows(widgetId).isEmpty());
    }
}
