/*
 * At process start, turns on Firebase Realtime Database disk persistence, registers a new
 * OpusWidgetProvider for REFRESH_ACTION broadcasts, and schedules widget updates.
 */
package com.solsazo.opus;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import com.google.firebase.database.FirebaseDatabase;

public class OpusApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();

        // setPersistenceEnabled must run before any other use of the database instance, so it is
        // called first.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);

        // Register the widget provider for refresh broadcasts.

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(OpusWidgetProvider.REFRESH_ACTION);

        // Registered at runtime with RECEIVER_EXPORTED, so broadcasts sent with REFRESH_ACTION
        // from outside the app also reach it.
        registerReceiver(new OpusWidgetProvider(),
                intentFilter, RECEIVER_EXPORTED);

        final Context context = getApplicationContext();

        try
        {
            // Any exception from scheduling is printed and swallowed, so application start
            // continues.
            WidgetNotification.scheduleWidgetUpdate(context);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
