/*
 * A date-change broadcast must redraw each placed widget with the saved dark theme and fill its
 * rows again.
 */
package com.solsazo.opus;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;

import org.junit.Test;

public class DateTimeChangedReceiverTest extends OpusTestCase {
    @Test
    public void dateChangeRedrawsEveryWidgetAndRefreshesItsRows() {
        put("lists/A/tasks/n", "{id:'n', name:'Someday task'}");
        int widgetId = placeWidget("A");
        new ApplicationUtility(app).savePreferences("darkTheme", true);

        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        settle();

        // The dark background is #263238, and the single stored task yields two rows.
        assertEquals(Color.parseColor("#263238"), background(widgetId));
        assertEquals(2, rows(widgetId).size());
    }
}
