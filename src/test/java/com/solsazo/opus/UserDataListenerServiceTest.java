/*
 * Checks that the user-data listener service, once created, copies the signed-in user's database
 * record into preferences and redraws a placed widget with its background colour and font size. It
 * keeps doing so as fields change, and it stops once the service is destroyed.
 */
package com.solsazo.opus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class UserDataListenerServiceTest extends OpusTestCase {
    private User savedUser() {
        return (User) new ApplicationUtility(app).getPreferencesObject("user", User.class);
    }

    /**
     * Counts the APPWIDGET_UPDATE broadcasts that Robolectric has recorded for the app so far, so
     * a later count can be compared with an earlier one.
     */
    private long widgetUpdates() {
        return shadowOf(app).getBroadcastIntents().stream()
                .map(Intent::getAction).filter(AppWidgetManager.ACTION_APPWIDGET_UPDATE::equals).count();
    }

    private float rowTextSize(int widgetId) {
        return ((TextView) rowView(widgetId, 1).findViewById(R.id.choreTextView)).getTextSize();
    }

    @Test
    public void keepsTheUserInPreferencesAndUpdatesTheWidgetsUntilStopped() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@opus.example", "secret");
        put("users/ann_opus_example", "{uid:'ann_opus_example', colorWidgetBack:'#112233', fontSize:16}");
        put("lists/A/tasks/n", "{id:'n', name:'Someday task'}");
        int widgetId = placeWidget("A");
        refresh();

        ServiceController<UserDataListenerService> service = Robolectric.buildService(UserDataListenerService.class).create();
        settle();

        assertEquals("#112233", savedUser().colorWidgetBack);
        assertEquals(Color.parseColor("#112233"), background(widgetId));
        assertEquals(16f, rowTextSize(widgetId), 0.01);

        // Taken before the font change, so that the count after it shows whether that change sent
        // another broadcast.
        long updates = widgetUpdates();
        put("users/ann_opus_example/fontSize", "20");
        settle();
        assertEquals(20, savedUser().fontSize);
        // The count is unchanged, so the new font size must reach the widget without an
        // APPWIDGET_UPDATE broadcast, yet the row text still grows to 20.
        assertEquals(updates, widgetUpdates());
        assertEquals(20f, rowTextSize(widgetId), 0.01);

        put("users/ann_opus_example/colorWidgetBack", "'#445566'");
        settle();
        assertEquals(Color.parseColor("#445566"), background(widgetId));

        // After destroy, a later write must leave the saved font at 20, which shows the listener
        // no longer reacts.
        service.destroy();
        put("users/ann_opus_example/fontSize", "12");
        settle();
        assertEquals(20, savedUser().fontSize);
    }
}
