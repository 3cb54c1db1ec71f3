package com.solsazo.opus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class QuickOneTimeTaskActivityTest extends OpusTestCase {
    /**
     * Both fields are replaced by each call to open, so a second open in one test works on the new
     * activity.
     */
    private QuickOneTimeTaskActivity activity;
    private AlertDialog dialog;

    private void open(String myLists) {
        put("users/ann_opus_example/myLists", myLists);
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@opus.example", "secret");
        activity = Robolectric.buildActivity(QuickOneTimeTaskActivity.class).setup().get();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
    }

    private void type(int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * Opens the time picker from the alarm button and confirms it. press settles the looper, so
     * the picked time reaches the dialog before the next step.
     */
    private void pickReminder(int hour, int minute) {
        dialog.findViewById(R.id.ButtonAlarm).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        picker.updateTime(hour, minute);
        press(picker, DialogInterface.BUTTON_POSITIVE);
    }

    /** The one task that OK wrote to the list, or null. */
    private MyTask written(String listId) {
        // A null result means nothing at all was written under that list.
        JsonObject tasks = read("lists/" + listId + "/tasks", JsonObject.class);
        if (tasks == null) {
            return null;
        }
        // Exactly one task must exist, and its id must equal the key it is stored under.
        assertEquals(1, tasks.size());
        String key = tasks.keySet().iterator().next();
        MyTask task = read("lists/" + listId + "/tasks/" + key, MyTask.class);
        assertEquals(key, task.id);
        return task;
    }

    @Test
    public void okWritesTheTaskToTheChosenList() {
        // With defaultList saved as "W", position 1 ("work") must be preselected. The names appear
        // as Home, work, Zoo rather than in stored order.
        new ApplicationUtility(app).savePreferences("defaultList", "W");
        open("{w:{id:'w', name:'work'}, h:{id:'h', name:'Home'}, z:{id:'z', name:'Zoo'}}");
        Spinner lists = dialog.findViewById(R.id.listSpinner);
        assertEquals("Home", lists.getAdapter().getItem(0));
        assertEquals("work", lists.getAdapter().getItem(1));
        assertEquals("Zoo", lists.getAdapter().getItem(2));
        assertEquals(1, lists.getSelectedItemPosition());
        assertTrue(((RadioButton) dialog.findViewById(R.id.radioButtonDueToday)).isChecked());
        // OK stays disabled until a name is typed.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());

        type(R.id.EditTextName, "Call the plumber");
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        type(R.id.EditTextNote, "Before noon");
        // Choosing "due in" unchecks "due today". Typing 3 days then gives a due date of today
        // plus 3.
        dialog.findViewById(R.id.radioButtonDueIn).performClick();
        assertFalse(((RadioButton) dialog.findViewById(R.id.radioButtonDueToday)).isChecked());
        type(R.id.EditTextNumberOfDays, "3");
        ((CheckBox) dialog.findViewById(R.id.CheckBoxPriority)).setChecked(true);
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        MyTask task = written("w");
        assertEquals("Call the plumber", task.name);
        assertEquals("Before noon", task.notes);
        assertEquals(day(3), task.dueDate);
        // The checked priority box saves priority 3; left unchecked it saves 2, as the reminder
        // test shows.
        assertEquals(3, task.priority);
        assertNull(task.reminderTime);
        assertEquals("widget", read("lists/w/lastUpdate", LastUpdate.class).lastUpdateByUser);
        assertTrue(activity.isFinishing());
        // Without a reminder, OK only closes the activity and starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aReminderIsSavedAndOpensTheApp() {
        open("{h:{id:'h', name:'Home'}}");
        type(R.id.EditTextName, "Stretch");
        dialog.findViewById(R.id.radioButtonDueTomorrow).performClick();
        // After picking 9:05, the alarm button no longer reads "HH:MM".
        pickReminder(9, 5);
        assertNotEquals("HH:MM", ((Button) dialog.findViewById(R.id.ButtonAlarm)).getText().toString());

        press(dialog, DialogInterface.BUTTON_POSITIVE);

        MyTask task = written("h");
        // The time is saved as "9:5", with the minutes not zero-padded. A task with a reminder
        // also starts MainActivity.
        assertEquals("9:5", task.reminderTime);
        assertEquals(day(1), task.dueDate);
        assertEquals(2, task.priority);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClearedReminderIsNotSaved() {
        open("{h:{id:'h', name:'Home'}}");
        type(R.id.EditTextName, "Stretch");
        dialog.findViewById(R.id.radioButtonDueIn).performClick();
        type(R.id.EditTextNumberOfDays, "4");
        // Going back to "due today" after typing 4 days saves today as the due date, not today
        // plus 4.
        dialog.findViewById(R.id.radioButtonDueToday).performClick();
        pickReminder(9, 5);

        // Clear resets the button to "HH:MM", so no reminder is saved and no activity is started.
        dialog.findViewById(R.id.ButtonAlarmClear).performClick();
        assertEquals("HH:MM", ((Button) dialog.findViewById(R.id.ButtonAlarm)).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        MyTask task = written("h");
        assertNull(task.reminderTime);
        assertEquals(day(0), task.dueDate);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cancelOrBackClosesWithoutWriting() {
        open("{h:{id:'h', name:'Home'}}");
        type(R.id.EditTextName, "Stretch");

        // Cancel writes nothing and closes the activity. The back key does the same with a fresh
        // dialog.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);

        assertNull(written("h"));
        assertTrue(activity.isFinishing());

        open("{h:{id:'h', name:'Home'}}");
        dialog.onBackPressed();
        settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedOutTheListIsEmptyAndOkWritesNothing() {
        // With no user signed in, the list spinner is empty. OK then writes nothing under lists
        // but still closes the activity.
        activity = Robolectric.buildActivity(QuickOneTimeTaskActivity.class).setup().get();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(0, ((Spinner) dialog.findViewById(R.id.listSpinner)).getAdapter().getCount());
        type(R.id.EditTextName, "Stretch");

        press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertNull(read("lists", Object.class));
        assertTrue(activity.isFinishing());
    }
}
