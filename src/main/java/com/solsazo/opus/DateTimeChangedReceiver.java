/*
 * On any broadcast it receives, it sends ACTION_APPWIDGET_UPDATE carrying the ids of every placed
 * OpusWidgetProvider widget, then sends the app's REFRESH_ACTION broadcast. Both go out whatever
 * action arrived, so each widget's layout and its list contents are refreshed.
 */
package com.solsazo.opus;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class DateTimeChangedReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)  {
        // Get all ids
        Intent widgetIntent = new Intent(context, OpusWidgetProvider.class);
        widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, OpusWidgetProvider.class));
        // Refresh the collection view widget AND widget contents:
        widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(widgetIntent);
        // A separate broadcast for the refresh action, which the application registers
        // OpusWidgetProvider to receive.
        context.sendBroadcast(new Intent(OpusWidgetProvider.REFRESH_ACTION));
    }
}
