/*
 * Checks what MainActivity does at start when signed out, when signed in, and when a widget
 * check-off has not been saved yet. Each test builds the activity through Robolectric's whole
 * lifecycle. It then checks the plugins the activity registered, the service it started or the
 * latest alert dialog.
 */
package com.solsazo.opus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.codetrixstudio.capacitor.GoogleAuth.GoogleAuth;
import com.getcapacitor.community.admob.AdMob;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class MainActivityTest extends OpusTestCase {
    @Test
    public void signedOutStartRegistersThePlugInsOnly() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The list is compared in order, so registering the same two plugins in another order also
        // fails.
        assertEquals(Arrays.asList(AdMob.class, GoogleAuth.class), main.registeredPlugins);
        // A signed-out start starts no service and shows no dialog.
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void signedInStartStartsTheUserDataListener() {
        // The sign-in comes before the activity is built, so its start already sees a current
        // user.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@opus.example", "secret");

        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals(UserDataListenerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void unsavedWidgetCheckOffWarnsAndOkClosesTheActivity() {
        put("lists/A/tasks/n", "{id:'n', name:'Someday task'}");
        int widgetId = placeWidget("A");
        refresh();
        // Position 1 is the task under the "No due date" heading. Clicking it leaves a change that
        // is held until the next refresh, and the activity warns about that change.
        click(widgetId, 1);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getText(R.string.messageSaveChangesInWidget), shadowOf(warning).getMessage().toString());
        // The positive button closes the activity itself, not just the dialog.
        press(warning, DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }
}
