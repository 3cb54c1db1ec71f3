/*
 * Schedules a repeating alarm that broadcasts a refresh action to OpusWidgetProvider about every
 * four hours while any of its widgets exist, and also sends an immediate refresh. Scheduling first
 * cancels any earlier alarm. clearWidgetUpdate rebuilds the PendingIntent from the same request
 * code, action and target and passes it to AlarmManager.cancel.
 */
package com.solsazo.opus;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class WidgetNotification {

    /**
     * Request code shared by scheduling and cancelling, because PendingIntent matching depends on
     * it.
     */
    public static final int WIDGET_REQUEST_CODE = 191001;

    private static int[] getActiveWidgetIds(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, OpusWidgetProvider.class);
        return appWidgetManager.getAppWidgetIds(componentName);
    }

    public static void scheduleWidgetUpdate(Context context) {
        int[] appWidgetIds = getActiveWidgetIds(context);
        if (appWidgetIds != null && appWidgetIds.length > 0) {
            clearWidgetUpdate(context, appWidgetIds);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent updateIntent = getWidgetAlarmIntent(context, appWidgetIds);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // The first refresh comes four hours from now; scheduled at 09:00, it lands near
            // 13:00.
            calendar.add(Calendar.HOUR, 4); //4 hours

            // RTC does not wake the device, and inexact repeating lets the system batch
            // deliveries. The interval is 4*60*60*1000 = 14,400,000 ms.
            alarmManager.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 4 * 60 * 60 * 1000, updateIntent);

            // Refresh the widgets now
            Intent refreshIntent = new Intent(OpusWidgetProvider.REFRESH_ACTION);
            // Unlike the alarm's intent, this one names no component and carries no widget ids.
            context.sendBroadcast(refreshIntent);
        }
    }

    private static PendingIntent getWidgetAlarmIntent(Context context, int[] appWidgetIds) {
        Intent intent = new Intent(context, OpusWidgetProvider.class)
                .setAction(OpusWidgetProvider.REFRESH_ACTION)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);

        // FLAG_CANCEL_CURRENT replaces any existing matching PendingIntent, so its extra holds the
        // ids passed in this call. FLAG_IMMUTABLE stops its contents from being changed when it is
        // sent.
        return PendingIntent.getBroadcast(context, WIDGET_REQUEST_CODE,
                intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void clearWidgetUpdate(Context context, int[] appWidgetIds) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getWidgetAlarmIntent(context, appWidgetIds));
    }
}
