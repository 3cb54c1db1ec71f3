package com.solsazo.opus;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.RemoteViews;

import java.util.Locale;

/**
 * Home-screen widget provider. Refresh and click broadcasts are handled on a background worker
 * thread, and onUpdate builds one layout per widget id.
 */
public class OpusWidgetProvider extends AppWidgetProvider {
    public static String CLICK_ACTION = "com.solsazo.opus.CLICK";
    public static String REFRESH_ACTION = "com.solsazo.opus.REFRESH";
    public static String TASK_ID = "com.solsazo.opus.opuswidget.TASK_ID";
    /**
     * These are static because the framework may create a new provider instance for each
     * broadcast, and the observer and queue must be shared by all of them.
     */
    private static OpusDataProviderObserver sDataObserver;
    private static Handler sWorkerQueue;
    private static HandlerThread sWorkerThread;

    /**
     * The first construction starts the worker thread and points the static queue at it; later
     * instances share them.
     */
    public OpusWidgetProvider() {
        if (sWorkerThread == null) {
            sWorkerThread = new HandlerThread("OpusWidgetProvider-worker");
            sWorkerThread.start();
            sWorkerQueue = new Handler(sWorkerThread.getLooper());
        }
    }

    @Override
    public void onEnabled(Context context) {
        // The observer is registered when the first widget of this provider is placed.
        registerDataObserver(context);
    }

    @Override
    public void onDisabled(Context context) {
        // The last widget is gone, so the observer registered in onEnabled is released.
        if (sDataObserver != null) {
            context.getContentResolver().unregisterContentObserver(sDataObserver);
            sDataObserver = null;
        }
        super.onDisabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        ApplicationUtility preferences = new ApplicationUtility(context);
        ContentResolver resolver = context.getContentResolver();
        // For each removed widget, its stored preferences are dropped and the data provider gets a
        // UPDATE_REMOVE_WIDGET command. The command travels in the selection argument of update.
        for (int appWidgetId: appWidgetIds) {
            final String appWidgetIdStr = Integer.toString(appWidgetId);
            preferences.deletePreferences(appWidgetIdStr);
            resolver.update(OpusWidgetDataProvider.getContentUri(appWidgetIdStr),
                    null,
                    OpusWidgetDataProvider.UPDATE_REMOVE_WIDGET,
                    null);
        }
        super.onDeleted(context, appWidgetIds);
    }

    private static void registerDataObserver (
            final Context context) {
        final ContentResolver resolver = context.getContentResolver();

        // The observer is created and registered at most once per process. Later calls do nothing
        // while it exists.
        if (sDataObserver == null) {
            final AppWidgetManager mgr = AppWidgetManager
                    .getInstance(context);
            final ComponentName cn = new ComponentName(context,
                    OpusWidgetProvider.class);
            sDataObserver = new OpusDataProviderObserver(mgr, cn,
                    sWorkerQueue);
            // The root URI is registered with notifyForDescendants set to true, so changes on any
            // per-widget URI below it also notify the observer.
            resolver.registerContentObserver(OpusWidgetDataProvider.getContentUri(null), true,
                    sDataObserver);
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        final String action = intent.getAction();
        // The refresh PendingIntent built in buildLayout carries no widget id. It therefore
        // arrives here as INVALID_APPWIDGET_ID and refreshes every widget.
        final int appWidgetId = intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);

        // Standard widget broadcasts match neither branch below and go straight to
        // super.onReceive.
        final Uri listUri = OpusWidgetDataProvider.getContentUri(Integer.toString(appWidgetId));
        if (action.equals(REFRESH_ACTION)) {
            sWorkerQueue.post(new Runnable() {
                @Override
                public void run() {

                    final ContentResolver r = context.getContentResolver();
                    final ComponentName cn = new ComponentName(context,
                            OpusWidgetProvider.class);
                    final AppWidgetManager mgr = AppWidgetManager.getInstance(context);

                    // The observer is detached while the data is rewritten, so the change
                    // notifications raised by each update do not trigger reloads partway through.
                    if (sDataObserver != null) {
                        r.unregisterContentObserver(sDataObserver);
                    }
                    // Ask the data provider to refresh the given widget, or
                    // every widget of this provider when no id was passed.

                    if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                        // UPDATE_SAVE_REFRESH is a command name carried in the selection argument,
                        // not a SQL clause.
                        r.update(listUri,
                                null, OpusWidgetDataProvider.UPDATE_SAVE_REFRESH, null);
                    } else {
                        final int [] appWidgetIds = mgr.getAppWidgetIds(cn);
                        for (int appWidgetId: appWidgetIds) {
                            r.update(
                                    OpusWidgetDataProvider.getContentUri(Integer.toString(appWidgetId)),
                                    null, OpusWidgetDataProvider.UPDATE_SAVE_REFRESH,
                                    null);
                        }
                    }

                    // Now that we are done refreshing the data, we can
                    // re-enable the notify-on-change on OpusWidgetDataProvider.
                    if (sDataObserver == null) {
                        registerDataObserver(context);
                    } else {
                        // From here on the observer watches listUri and its descendants, not the
                        // root URI used at first registration.
                        r.registerContentObserver(listUri,
                                true, sDataObserver);
                    }

                    // Now that we are done with all the updates, tell the
                    // AppWidgetManager to update all widgets. This will cause
                    // each widget to get the new list data that the worker
                    // thread has updated.
                    mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(cn),
                            R.id.widget_list_view);
                }
            });

        } else if (action.equals(CLICK_ACTION)){
            // TASK_ID is filled in per list row through the click template. It must be a decimal
            // integer string, because parseInt runs on it below.
            final String taskID = intent.getStringExtra(TASK_ID);

           sWorkerQueue.post(new Runnable() {
                @Override
                public void run() {
                    final ContentResolver r = context.getContentResolver();
                    Cursor cursor = r.query(listUri,
                            null,
                            null,
                            null,
                            null);
                    // Rows are addressed by position 0..count-1. Only the row whose index equals
                    // TASK_ID gets progress 100 through the UPDATE_CHECK_TASK command.
                    final int count = cursor.getCount();
                    cursor.close();
                    if (sDataObserver != null) {
                        r.unregisterContentObserver(sDataObserver);
                    }
                    for(int i = 0; i < count; i++){
                        // This appends the row index as the last path segment. For example, i = 5
                        // gives listUri + "/5".
                        Uri taskUri = ContentUris.withAppendedId(listUri,i);
                        ContentValues values = new ContentValues();
                        if(i == Integer.parseInt(taskID)){
                            values.put("progress", 100);
                            r.update(taskUri, values, OpusWidgetDataProvider.UPDATE_CHECK_TASK, null);
                        }
                    }

                    // Now that we are done updating the data, we can
                    // re-enable the notify-on-change on OpusWidgetDataProvider.
                    if (sDataObserver == null) {
                        registerDataObserver(context);
                    } else {
                        r.registerContentObserver(listUri,
                                true, sDataObserver);
                    }

                    final AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                    // Tell the AppWidgetManager to reload the list of the
                    // clicked widget.
                    mgr.notifyAppWidgetViewDataChanged(appWidgetId,
                            R.id.widget_list_view);
                }
            });
        }

        // The base class dispatches the standard widget broadcasts to onUpdate, onDeleted,
        // onEnabled and onDisabled.
        super.onReceive(context, intent);
    }

    private RemoteViews buildLayout(final Context context, int appWidgetId, int appWidgetIndex) {
        boolean darktheme = false;

        // Getting user
        ApplicationUtility applicationUtility = new ApplicationUtility(context);
        User user = (User) applicationUtility.getPreferencesObject("user", User.class);

        // Specify the service to provide data for the collection widget. Note
        // that we need to
        // embed the appWidgetId via the data otherwise it will be ignored.
        final Intent intent = new Intent(context, OpusWidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The intent's own URI is copied into its data so intents for different widgets do not
        // compare equal. Extras alone do not count in Intent.filterEquals, so without this every
        // widget could share one list factory.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

        final RemoteViews updateViews = new RemoteViews(context.getPackageName(),
                R.layout.opus_widget);
        updateViews.setRemoteAdapter(R.id.widget_list_view, intent);

        // Set Color of Widget - Check for Dark Theme
        darktheme = applicationUtility.getPreferences().getBoolean("darkTheme", false);
        // Background colour precedence is the light default, then the dark theme, then the user's
        // own colour. Color.parseColor throws if the chosen string is not a parseable colour such
        // as "#RRGGBB".
        String colorWidgetBack = context.getString(R.color.widget_background); //Default

        if(darktheme) {
            colorWidgetBack = context.getString(R.color.widget_background_dark); //Default
        }

        if(user!= null && user.colorWidgetBack != null) {
            colorWidgetBack = user.colorWidgetBack;
        }

        updateViews.setInt(R.id.widgetLinearLayoutInside,"setBackgroundColor", Color.parseColor(colorWidgetBack));

        // Setting EmptyView
        updateViews.setEmptyView(R.id.widget_list_view, R.id.widget_empty_text);

        // Setting Empty text
        updateViews.setTextViewText(R.id.widget_empty_text,
            context.getText(R.string.messageEmptyWidget));

        // In order to be able to detect clicks on items in the opus collection
        // view we set a pending intent template to it. The actual item ids will
        // be filled in by the ListRemoteViewsFactory.
        Intent clickIntent = new Intent(context, OpusWidgetProvider.class);
        clickIntent.setAction(CLICK_ACTION);
        clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The per-widget data and the appWidgetId request code keep each widget's click
        // PendingIntent separate.
        clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // FLAG_MUTABLE is required because each row's fill-in intent has to add TASK_ID to this
        // template.
        final PendingIntent clickPI = PendingIntent.getBroadcast(context, appWidgetId, clickIntent,
            PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        updateViews.setPendingIntentTemplate(R.id.widget_list_view, clickPI);

        // Widget Refresh
        Intent refreshIntent = new Intent(context, OpusWidgetProvider.class);
        refreshIntent.setAction(REFRESH_ACTION);
        // No widget id extra is added here, so onReceive refreshes all widgets. The action differs
        // from the click intent, so the two PendingIntents stay distinct even with the same
        // request code.
        final PendingIntent refreshPI = PendingIntent.getBroadcast(context, appWidgetId,
            refreshIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        updateViews.setOnClickPendingIntent(R.id.widget_icon, refreshPI);

        // Widget Add
        Intent addIntent = new Intent(context, QuickOneTimeTaskActivity.class);
        addIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
            | Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this widget and component.
        // The add and title intents target different activities, so they do not replace each
        // other.
        final PendingIntent addPI = PendingIntent.getActivity(context, appWidgetId, addIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        updateViews.setOnClickPendingIntent(R.id.widget_add, addPI);

        // Widget Date
        String date = DateTime.format(DateTime.DateTimeFormatType.LongDateNoYear, DateTime.today(), Locale.getDefault());
        updateViews.setTextViewText(R.id.widget_title, date);

        // Widget Main Window
        Intent realMainIntent = new Intent(context, MainActivity.class);
        realMainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        realMainIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        final PendingIntent realMainPI = PendingIntent.getActivity(context, appWidgetId, realMainIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        updateViews.setOnClickPendingIntent(R.id.widget_title, realMainPI);

        return updateViews;
    }

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        // The array index is passed along as appWidgetIndex next to the widget id.
        for (int i = 0; i < appWidgetIds.length; ++i) {
            // Build the layout whose list is fed by OpusWidgetService
            final int opusWidgetId = appWidgetIds[i];
            final RemoteViews updateViews = buildLayout(context, opusWidgetId, i);

            // This will update each widget
            appWidgetManager.updateAppWidget(opusWidgetId, updateViews);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

}
