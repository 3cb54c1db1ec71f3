/*
 * Checks the widget refresh alarm. While no widget is placed, scheduling does nothing. Once one is
 * placed, two schedule calls leave a single repeating four-hour RTC alarm that fires the
 * provider's refresh action, and a refresh broadcast is sent at once. Clearing for that widget
 * removes the alarm.
 */
package com.solsazo.opus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

public class WidgetNotificationTest extends OpusTestCase {
    @Test
    public void schedulesOneRepeatingFourHourAlarmAndClearsIt() {
        AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
        WidgetNotification.scheduleWidgetUpdate(app);
        // With no widget placed, scheduling adds no alarm.
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());

        int widgetId = placeWidget();
        WidgetNotification.scheduleWidgetUpdate(app);
        WidgetNotification.scheduleWidgetUpdate(app);

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        // Scheduling twice still leaves one alarm, so a second call replaces the first instead of
        // adding another.
        assertEquals(1, alarms.size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.get(0);
        assertEquals(AlarmManager.RTC, alarm.getType());
        // 4 * 60 * 60 * 1000 = 14,400,000 ms, the four-hour repeat interval.
        assertEquals(4 * 60 * 60 * 1000, alarm.getIntervalMs());
        // The first trigger must fall within one minute of now plus four hours.
        assertEquals(System.currentTimeMillis() + 4 * 60 * 60 * 1000, alarm.getTriggerAtMs(), 60 * 1000);
        assertEquals(OpusWidgetProvider.REFRESH_ACTION, shadowOf(alarm.operation).getSavedIntent().getAction());
        // The last broadcast sent is a refresh, so scheduling also asks for an immediate update.
        assertEquals(OpusWidgetProvider.REFRESH_ACTION,
                shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());

        WidgetNotification.clearWidgetUpdate(app, new int[]{widgetId});
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
    }
}
