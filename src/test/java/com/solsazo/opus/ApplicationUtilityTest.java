/*
 * Drives ApplicationUtility from a Robolectric activity and checks what it leaves behind: the
 * dialog Robolectric last recorded, the stored shared preferences, or returned values. Dialog
 * checks press buttons or list rows, then read clicks, which every listener handed in appends its
 * which value to. Each test builds a fresh activity and utility first.
 */
package com.solsazo.opus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ApplicationUtilityTest extends OpusTestCase {
    private Activity activity;
    private ApplicationUtility utility;
    private final List<Integer> clicks = new ArrayList<>();
    /**
     * Records the which argument of each callback, so a check can tell which button or list index
     * fired, for example BUTTON_POSITIVE or item 1.
     */
    private final DialogInterface.OnClickListener recordClick = (dialog, which) -> clicks.add(which);

    @Before
    public void openActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        utility = new ApplicationUtility(activity);
    }

    /**
     * Robolectric keeps the most recently shown dialog, so each check reads the dialog opened by
     * the call just before it; it is null when nothing was shown.
     */
    private AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String label(AlertDialog dialog, int button) {
        return dialog.getButton(button).getText().toString();
    }

    @Test
    public void dialogsShowTheirTextsAndButtons() {
        utility.showAlertDialog(R.string.labelOverdue, R.string.messageEmptyWidget);
        assertEquals("Overdue", shadowOf(latest()).getTitle().toString());
        assertEquals("No tasks to show", shadowOf(latest()).getMessage().toString());
        assertEquals("OK", label(latest(), DialogInterface.BUTTON_POSITIVE));

        // With only a listener, the dialog gets a No button that does not call it: pressing No
        // leaves clicks empty, while the positive button delivers BUTTON_POSITIVE.
        utility.showAlertDialog("Delete", "Sure?", recordClick);
        assertEquals("No", label(latest(), DialogInterface.BUTTON_NEGATIVE));
        press(latest(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(clicks.isEmpty());
        utility.showAlertDialog("Delete", "Sure?", recordClick);
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList(DialogInterface.BUTTON_POSITIVE), clicks);

        // A null button type still yields a Cancel negative button, while YesNo labels the
        // positive button Yes.
        utility.showConfirmationDialog("Title", "Text", null, recordClick);
        assertEquals("Cancel", label(latest(), DialogInterface.BUTTON_NEGATIVE));
        utility.showConfirmationDialog("Title", "Text", ApplicationUtility.DialogButtonType.YesNo, recordClick);
        assertEquals("Yes", label(latest(), DialogInterface.BUTTON_POSITIVE));

        // The eight-argument form wires a listener to each of the three buttons, so the neutral
        // press shows up as the last recorded click.
        utility.showAlertDialog(R.string.app_name, R.string.messageEmptyWidget, R.string.labelYes, R.string.labelNo,
                R.string.labelCancel, recordClick, recordClick, recordClick);
        press(latest(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(DialogInterface.BUTTON_NEUTRAL, (int) clicks.get(clicks.size() - 1));

        utility.showWarningDialog(R.string.app_name, R.string.messageSaveChangesInWidget, recordClick);
        assertEquals("Opus", shadowOf(latest()).getTitle().toString());
        assertEquals("OK", label(latest(), DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void aConfirmationIsNotShownWhileTheActivityFinishes() {
        // Once the activity is finishing, showConfirmationDialog must show nothing, so the latest
        // dialog stays null.
        activity.finish();

        utility.showConfirmationDialog("Title", "Text", ApplicationUtility.DialogButtonType.YesNo, recordClick);

        assertNull(latest());
    }

    @Test
    public void listDialogsOfferTheirItems() {
        CharSequence[] items = {"Home", "Work"};
        utility.showListDialog("Pick", items, recordClick);
        // Clicking the row at index 1 reports that index as which; clicks is read only after
        // settle().
        shadowOf(latest()).clickOnItem(1);
        settle();
        assertEquals(Collections.singletonList(1), clicks);

        utility.showSingleChoiceListDialog(R.string.labelSelectList, items, recordClick, recordClick, recordClick);
        assertEquals("Cancel", label(latest(), DialogInterface.BUTTON_NEGATIVE));

        // The checked array preselects "Work" and a null item listener is accepted; the dialog
        // still lists its rows and offers OK.
        utility.showMultiChoiceListDialog("Pick", items, new boolean[]{false, true}, null, recordClick);
        assertEquals("Work", latest().getListView().getAdapter().getItem(1).toString());
        assertEquals("OK", label(latest(), DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void preferencesKeepValuesStringSetsAndJsonObjects() throws IOException {
        utility.savePreferences("flag", true);
        utility.savePreferences("count", 3);
        utility.savePreferences("ratio", 0.5f);
        utility.savePreferences("name", "Opus");
        assertTrue(utility.getPreferences().getBoolean("flag", false));
        assertEquals(3, utility.getPreferences().getInt("count", 0));
        assertEquals(0.5f, utility.getPreferences().getFloat("ratio", 0), 0);
        assertEquals("Opus", utility.getPreferences().getString("name", null));

        // Adding "a" twice stores it once, since the value is kept as a string set.
        utility.addPreferencesToStringSet("ids", "a");
        utility.addPreferencesToStringSet("ids", "a");
        utility.addPreferencesToStringSet("ids", "b");
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), utility.getPreferences().getStringSet("ids", null));
        // The preferences file is named after the app_name string; reading it from disk shows the
        // set change was written out, not only held in memory.
        Path stored = new File(activity.getDataDir(), "shared_prefs/" + activity.getString(R.string.app_name) + ".xml").toPath();
        assertTrue(Files.readString(stored).contains("<string>b</string>"));
        // Removing a value that is not there, or from a key that does not exist, changes nothing
        // and does not create the "absent" key.
        utility.removePreferencesFromStringSet("ids", "a");
        utility.removePreferencesFromStringSet("ids", "z");
        utility.removePreferencesFromStringSet("absent", "a");
        assertEquals(Collections.singleton("b"), utility.getPreferences().getStringSet("ids", null));
        assertFalse(Files.readString(stored).contains("<string>a</string>"));
        assertFalse(utility.getPreferences().contains("absent"));

        User user = new User();
        user.uid = "ann";
        user.fontSize = 12;
        utility.savePreferences("user", user);
        // A second ApplicationUtility on the application context reads the object back, so it
        // lands in the same named preferences and is rebuilt as a User.
        User saved = (User) new ApplicationUtility(app).getPreferencesObject("user", User.class);
        assertEquals("ann", saved.uid);
        assertEquals(12, saved.fontSize);
        utility.deletePreferences("user");
        assertNull(utility.getPreferencesObject("user", User.class));
    }

    @Test
    public void theTimePickerStartsAtTheGivenTimeAndForwardsTheChosenOne() {
        List<Integer> times = new ArrayList<>();
        // The listener folds hour and minute into minutes of the day, so 14:30 is recorded as 870.
        utility.onTimeSetListener((view, hour, minute) -> times.add(hour * 60 + minute));
        // DateTime months start at zero, so month 2 is March; the picker must open at 14:30 in
        // 12-hour view with the reminder title.
        utility.showTimePicker(new DateTime(2026, 2, 7, 14, 30, 0), R.string.titleTimePickerReminder);
        TimePickerDialog picker = (TimePickerDialog) latest();
        assertEquals(14, shadowOf(picker).getHourOfDay());
        assertEquals(30, shadowOf(picker).getMinute());
        assertFalse(shadowOf(picker).getIs24HourView());
        assertEquals("Reminder time", shadowOf(picker).getTitle().toString());

        press(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList(14 * 60 + 30), times);

        // With no listener and a null time, the picker opens at the current hour and pressing OK
        // records nothing more, leaving one entry.
        utility.onTimeSetListener(null);
        utility.showTimePicker(null, 0);
        assertEquals(DateTime.now().getHourOfDay(), shadowOf((TimePickerDialog) latest()).getHourOfDay());
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, times.size());
    }

    private boolean isLite(String packageName) {
        // Overriding only getPackageName lets isLiteVersion be checked against any package name.
        return new ApplicationUtility(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return packageName;
            }
        }).isLiteVersion();
    }

    @Test
    public void liteVersionFollowsThePackageName() {
        // The app's own package is not lite; "com.example.OpusLite" and exactly "a.packinglist"
        // are, but "a.packinglistfull" is not.
        assertFalse(isLite(app.getPackageName()));
        assertTrue(isLite("com.example.OpusLite"));
        assertTrue(isLite("a.packinglist"));
        assertFalse(isLite("a.packinglistfull"));
    }

    @Test
    public void readsTheVersionCodeAndColoursFromPreferences() {
        // Gives 1 for the app's own package and 0 when the named package cannot be found.
        assertEquals(1, utility.getVersionCode());
        assertEquals(0, utility.getVersionCode("no.such.package"));

        // With nothing saved under the key the colour resource, #C62828, comes back; once an int
        // is saved it takes over.
        assertEquals(Color.parseColor("#C62828"), utility.getColor("barColor", R.color.overdue_text));
        utility.savePreferences("barColor", Color.BLUE);
        assertEquals(Color.BLUE, utility.getColor("barColor", R.color.overdue_text));
    }
}
