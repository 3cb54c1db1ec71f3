package com.solsazo.opus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

public class OpusWidgetConfigureActivityTest extends OpusTestCase {
    /**
     * Two lists, so Add opens the choice dialog instead of saving at once.
     */
    private static final String ANN = "{uid:'ann_opus_example', email:'ann@opus.example', myLists:{"
            + "home:{id:'home', name:'Home'}, work:{id:'work', name:'Work'}}}";

    @Test
    public void withoutAWidgetIdItFinishesCancelled() {
        // The intent has no EXTRA_APPWIDGET_ID, so there is no widget to set up.
        Activity setUp = Robolectric.buildActivity(OpusWidgetConfigureActivity.class).setup().get();

        assertTrue(setUp.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(setUp).getResultCode());
    }

    @Test
    public void emailSignInWithOneListSavesItRefreshesAndConfirms() {
        put("users/bob_opus_example", "{uid:'bob_opus_example', myLists:{home:{id:'home', name:'Home'}}}");
        int widgetId = placeWidget();
        OpusWidgetConfigureActivity setUp = setUp(widgetId);
        // Add stays disabled until a signed-in user with lists is loaded.
        assertFalse(setUp.findViewById(R.id.add_button).isEnabled());

        signIn(setUp, "bob@opus.example", "secret");

        assertEquals("Signed in as bob@opus.example",
                ((TextView) setUp.findViewById(R.id.signed_in_user_email)).getText().toString());
        assertEquals(View.VISIBLE, setUp.findViewById(R.id.switch_account_button).getVisibility());
        assertEquals(View.GONE, setUp.findViewById(R.id.sign_in_layout).getVisibility());
        // Sign-in also stores the user record in the preferences under "user".
        assertEquals("bob_opus_example", ((User) new ApplicationUtility(app).getPreferencesObject("user", User.class)).uid);
        assertTrue(setUp.findViewById(R.id.add_button).isEnabled());

        setUp.findViewById(R.id.add_button).performClick();

        // Bob has only "home", so it is saved without a dialog, under the widget id as the key.
        assertEquals(Collections.singleton("home"), new ApplicationUtility(app).getPreferences().getStringSet(Integer.toString(widgetId), null));
        // The last broadcast is the refresh that Add sent, and it names the widget.
        Intent refresh = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(OpusWidgetProvider.REFRESH_ACTION, refresh.getAction());
        assertEquals(widgetId, refresh.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(setUp).getResultCode());
        assertTrue(setUp.isFinishing());
    }

    @Test
    public void severalListsAreChosenInADialog() {
        put("users/ann_opus_example", ANN);
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@opus.example", "secret");
        int widgetId = placeWidget();
        OpusWidgetConfigureActivity setUp = setUp(widgetId);

        setUp.findViewById(R.id.add_button).performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // Position 1 holds Work, so checking only it saves just the "work" id.
        assertEquals("Work", choose.getListView().getAdapter().getItem(1).toString());
        choose.getListView().setItemChecked(1, true);
        press(choose, DialogInterface.BUTTON_POSITIVE);

        assertEquals(Collections.singleton("work"), new ApplicationUtility(app).getPreferences().getStringSet(Integer.toString(widgetId), null));
        assertEquals(Activity.RESULT_OK, shadowOf(setUp).getResultCode());
    }

    @Test
    public void theAddButtonStaysOffWithoutLists() {
        put("users/carl_opus_example", "{uid:'carl_opus_example'}");
        FirebaseAuth.getInstance().signInWithEmailAndPassword("carl@opus.example", "secret");

        // A signed-in user whose record has no myLists still leaves Add disabled.
        assertFalse(setUp(placeWidget()).findViewById(R.id.add_button).isEnabled());
    }

    @Test
    public void emptyOrMalformedSignInSignsNobodyIn() {
        Activity setUp = setUp(placeWidget());

        // An empty password shows no dialog, so no sign-in is attempted.
        signIn(setUp, "ann@opus.example", "");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A malformed email does reach sign-in and fails. The error shows in an "Authentication
        // Failed" dialog whose message mentions "badly formatted".
        signIn(setUp, "not-an-address", "secret");
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Authentication Failed", shadowOf(failed).getTitle().toString());
        assertTrue(shadowOf(failed).getMessage().toString().contains("badly formatted"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(setUp.findViewById(R.id.add_button).isEnabled());
    }

    @Test
    public void googleSignInUsesTheAccountThatTheSignInScreenReturns() {
        put("users/ann_opus_example", ANN);
        Activity setUp = setUp(placeWidget());
        setUp.findViewById(R.id.google_signin_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(setUp).getNextStartedActivityForResult();
        // Request code 100 is the one the Google sign-in screen's result comes back with.
        assertEquals(100, request.requestCode);

        // A cancelled result signs nobody in. The same request is then answered with OK and an
        // account name, and that name becomes the current user.
        shadowOf(setUp).receiveResult(request.intent, Activity.RESULT_CANCELED, new Intent());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        shadowOf(setUp).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann@opus.example"));
        assertEquals("ann_opus_example", FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertTrue(setUp.findViewById(R.id.add_button).isEnabled());
    }

    @Test
    public void switchAccountSignsOutAndShowsTheForm() {
        put("users/ann_opus_example", ANN);
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ann@opus.example", "secret");
        Activity setUp = setUp(placeWidget());
        // Already signed in, the screen hides the sign-in form from the start.
        assertEquals(View.GONE, setUp.findViewById(R.id.sign_in_layout).getVisibility());

        // Switch account signs out, hides its own button and shows the form again.
        setUp.findViewById(R.id.switch_account_button).performClick();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(View.GONE, setUp.findViewById(R.id.switch_account_button).getVisibility());
        assertEquals(View.VISIBLE, setUp.findViewById(R.id.sign_in_layout).getVisibility());
    }

    @Test
    public void darkThemeIsSavedAndEveryWidgetRedrawn() {
        int first = placeWidget();
        int second = placeWidget();
        // Only the second widget's screen is open, yet the theme change must redraw both widgets.
        Activity setUp = setUp(second);

        ((CheckBox) setUp.findViewById(R.id.darkThem_checkBox)).setChecked(true);
        // The redraw runs through the looper, so it has to settle before the backgrounds are read.
        settle();

        assertTrue(new ApplicationUtility(app).getPreferences().getBoolean("darkTheme", false));
        // #263238 is the dark-theme background, checked on the widget whose screen was never
        // opened.
        assertEquals(Color.parseColor("#263238"), background(first));
        assertEquals(Color.parseColor("#263238"), background(second));
    }
}
