package com.solsazo.opus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The phone's part for the tests: Robolectric creates the Application, the provider and the
 * receivers from the manifest; this places widgets, lets threads finish and reads the widget's rows.
 * The database and sign-in stand-ins live for the whole run, so each test starts them empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OpusTestCase {
    protected Application app;
    protected FirebaseDatabase database;

    @Before
    public void startEmpty() {
        app = RuntimeEnvironment.getApplication();
        database = FirebaseDatabase.getInstance();
        database.getReference("/").setValue(null);
        FirebaseAuth.getInstance().signOut();
        Chore.resetProgressHour = 0;
    }

    /** Runs the main looper and every worker thread until the app's work and its events are done. */
    protected static void settle() {
        for (int round = 0; round < 3; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Today plus offset days, as the database holds dates. */
    protected static String day(int offset) {
        DateTime date = DateTime.today();
        date.addDays(offset);
        return DateTime.format(DateTime.DateTimeFormatType.DateWithSlash, date);
    }

    protected void put(String path, String json) {
        database.getReference(path).setValue(JsonParser.parseString(json));
    }

    protected <T> T read(String path, Class<T> type) {
        return database.getReference(path).get().getResult().getValue(type);
    }

    protected AppWidgetManager widgetManager() {
        return AppWidgetManager.getInstance(app);
    }

    /** Places a widget as a home screen does and saves the lists it shows, as set-up does. */
    protected int placeWidget(String... listIds) {
        int widgetId = shadowOf(widgetManager()).createWidget(OpusWidgetProvider.class, R.layout.opus_widget);
        if (listIds.length > 0) {
            new ApplicationUtility(app).savePreferences(Integer.toString(widgetId), new HashSet<>(Arrays.asList(listIds)));
        }
        return widgetId;
    }

    /** Opens the widget's set-up screen, as a home screen does when the widget is placed. */
    protected OpusWidgetConfigureActivity setUp(int widgetId) {
        return Robolectric.buildActivity(OpusWidgetConfigureActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
    }

    protected void signIn(Activity setUp, String email, String password) {
        ((EditText) setUp.findViewById(R.id.login_email)).setText(email);
        ((EditText) setUp.findViewById(R.id.login_password)).setText(password);
        setUp.findViewById(R.id.login_button).performClick();
    }

    protected int hasChange() {
        Cursor cursor = app.getContentResolver().query(OpusWidgetDataProvider.getContentUri(""), null, "hasChange", null, null);
        cursor.moveToFirst();
        int count = cursor.getInt(1);
        cursor.close();
        return count;
    }

    protected int background(int widgetId) {
        View widget = shadowOf(widgetManager()).getViewFor(widgetId);
        return ((ColorDrawable) widget.findViewById(R.id.widgetLinearLayoutInside).getBackground()).getColor();
    }

    /**
     * A row's click: the widget's template with the row's fill-in. Android hands a broadcast that
     * names the manifest's receiver to a new instance of it, while Robolectric would also hand it
     * to the instance that OpusApplication registers, so the test hands it on as Android does.
     */
    protected void click(int widgetId, int position) {
        new OpusWidgetProvider().onReceive(app, new Intent(app, OpusWidgetProvider.class).setAction(OpusWidgetProvider.CLICK_ACTION)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                .putExtra(OpusWidgetProvider.TASK_ID, Integer.toString(position)));
        settle();
    }

    /** A dialog button's click is handled through a message, so the looper runs after it. */
    protected static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        settle();
    }

    protected void refresh() {
        app.sendBroadcast(new Intent(OpusWidgetProvider.REFRESH_ACTION));
        settle();
    }

    private RemoteViewsService.RemoteViewsFactory rowFactory(int widgetId) {
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(OpusWidgetService.class)
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        factory.onDataSetChanged();
        return factory;
    }

    protected View rowView(int widgetId, int position) {
        RemoteViewsService.RemoteViewsFactory factory = rowFactory(widgetId);
        View row = factory.getViewAt(position).apply(app, new FrameLayout(app));
        factory.onDestroy();
        return row;
    }

    /** The widget's rows as shown: "== heading ==" for separators, "[ ] text" or "[x] text" for tasks. */
    protected List<String> rows(int widgetId) {
        RemoteViewsService.RemoteViewsFactory factory = rowFactory(widgetId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            View row = factory.getViewAt(i).apply(app, new FrameLayout(app));
            TextView separator = row.findViewById(R.id.separatorTextView);
            if (separator != null) {
                rows.add("== " + separator.getText() + " ==");
            } else {
                TextView text = row.findViewById(R.id.choreTextView);
                boolean done = (text.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
                rows.add((done ? "[x] " : "[ ] ") + text.getText());
            }
        }
        factory.onDestroy();
        return rows;
    }
}
