/*
 * Checks what OpusApplication does at start. It registers an OpusWidgetProvider for the refresh
 * action and schedules a repeating refresh alarm only once a widget exists. The second test places
 * a widget, runs onCreate again and settles, so the refresh has already filled the rows.
 */
package com.solsazo.opus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class OpusApplicationTest extends OpusTestCase {
    @Test
    public void startRegistersTheRefreshReceiverAndSchedulesNothingWithoutWidgets() {
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(receiver ->
                receiver.broadcastReceiver instanceof OpusWidgetProvider
                        && receiver.intentFilter.matchAction(OpusWidgetProvider.REFRESH_ACTION)));
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void startWithAWidgetSchedulesTheRefreshAlarmAndRefreshesIt() {
        put("lists/A/tasks/n", "{id:'n', name:'Someday task'}");
        int widgetId = placeWidget("A");

        ((OpusApplication) app).onCreate();
        settle();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // 4 * 60 * 60 * 1000 = 14,400,000 ms, a four-hour interval.
        assertEquals(4 * 60 * 60 * 1000, alarm.getIntervalMs());
        // Two rows: the "No due date" heading and the one task of list A.
        assertEquals(2, rows(widgetId).size());
    }
}
