/*
 * Supplies the rows of a collection app widget from a Cursor that OpusWidgetDataProvider returns
 * for one widget id. onDataSetChanged closes the previous cursor and queries again, getCount and
 * getViewAt read that cursor, and onDestroy closes it. The widget host calls onDataSetChanged
 * before asking for views. A row whose name is "[SEPARATOR]" becomes a coloured bar labelled with
 * its note. Every other row becomes a task line showing reminder time, colour, checkbox and
 * strike-through, a progress bar and a high-priority marker.
 */
package com.solsazo.opus;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

class ListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory
{
    private Context mContext;
    private Cursor mCursor;
    private int mAppWidgetId;
    ApplicationUtility applicationUtility;

    public ListRemoteViewsFactory(Context context, Intent intent)
    {
        mContext = context;

        // INVALID_APPWIDGET_ID when the intent has no widget id. onDataSetChanged turns this id
        // into the content URI segment.
        mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        applicationUtility = new ApplicationUtility(context);
    }

    public void onCreate()
    {}

    public void onDestroy()
    {
        if (mCursor != null)
        {
            mCursor.close();
        }
    }

    public int getCount()
    {
        int result = 0;

        // A null cursor, before any query, reports zero rows.
        if (mCursor == null)
        {
            result = 0;
        }
        else
        {
            result = mCursor.getCount();
        }

        return result;
    }

    public RemoteViews getViewAt(int position)
    {
        // User settings are read again for every row, so font and bar colour changes appear on the
        // next refresh. A null result keeps the defaults below.
        User user = (User)new ApplicationUtility(mContext).getPreferencesObject("user", User.class);

        int color = Color.parseColor(mContext.getResources().getString(R.color.normal_text));

        String taskId = "";
        String name = "";
        String note = "";
        String reminderTime = "";
        int progress = 0;
        int isComplete = 0;
        int priority = 0;

        // If the position is outside the cursor, the row is built from the defaults: empty name,
        // no reminder, progress 0 and the default colour.
        if (mCursor.moveToPosition(position))
        {
            int idColumn = mCursor.getColumnIndex(OpusWidgetDataProvider.Columns.ID);

            int nameColumn = mCursor.getColumnIndex(OpusWidgetDataProvider.Columns.NAME);
            int noteColumn = mCursor.getColumnIndex(OpusWidgetDataProvider.Columns.NOTE);
            int colorResourceIdColumn = mCursor.getColumnIndex(OpusWidgetDataProvider.Columns.COLOR_RESOURCE_ID);
            int progressColumn = mCursor.getColumnIndex(OpusWidgetDataProvider.Columns.PROGRESS);
            int priorityColumn = mCursor.getColumnIndex(OpusWidgetDataProvider.Columns.PRIORITY);
            int reminderTimeColumn = mCursor.getColumnIndex(OpusWidgetDataProvider.Columns.REMINDER_TIME);

            taskId = mCursor.getString(idColumn);

            name = mCursor.getString(nameColumn);
            note = mCursor.getString(noteColumn);
            // The COLOR_RESOURCE_ID column is read as an int and used directly as the text colour.
            color = mCursor.getInt(colorResourceIdColumn);
            progress = mCursor.getInt(progressColumn);
            priority = mCursor.getInt(priorityColumn);
            reminderTime = mCursor.getString(reminderTimeColumn);
            // Completion comes only from progress: exactly 100 means complete. At 99 the box stays
            // unchecked and the bar shows.
            isComplete = mCursor.getInt(progressColumn) == 100 ? 1 : 0;

        }

        // Stays 14 unless the user stored a positive size.
        int fontSize = 14;

        if(user != null && user.fontSize > 0)
        {
            fontSize = user.fontSize;
        }

        RemoteViews row = null;

        // The marker is matched in any letter case, and the row's note becomes the bar label.
        if(name.equalsIgnoreCase("[SEPARATOR]"))
        {
            row = new RemoteViews(mContext.getPackageName(),
                    R.layout.separator_widget);

            row.setTextViewText(R.id.separatorTextView, note);

            // Separator text is one unit smaller than task text, for example 13 with the default
            // 14.
            int size = fontSize - 1;
            row.setFloat(R.id.separatorTextView, "setTextSize", size);

            // Colours stored for the user replace the resource colours when they are non-null.
            String colorTxt = mContext.getString(R.color.separator_text);
            if (user != null && user.colorBarText != null) {
                colorTxt = user.colorBarText;
            }
            row.setTextColor(R.id.separatorTextView, Color.parseColor(colorTxt));

            String colorBack = mContext.getString(R.color.separator_background);
            if (user != null && user.colorBarBack != null) {
                colorBack = user.colorBarBack;
            }

            row.setInt(R.id.separatorTextView, "setBackgroundColor", Color.parseColor(colorBack));
        }
        else
        {
            row = new RemoteViews(mContext.getPackageName(),
                    R.layout.chore_scrollable_widget);

            String separator = "";
            String task = "";

            // A reminder time is placed before the name with one space, for example "7:05PM Call".
            // Without one, the name appears alone.
            if(reminderTime != null)
            {
                separator = " ";
                task = reminderTime + separator + name;
            }
            else
            {
                task = name;
            }

            row.setTextViewText(R.id.choreTextView, task);

            row.setTextColor(R.id.choreTextView, color);

            row.setFloat(R.id.choreTextView, "setTextSize", fontSize);

            if(isComplete == 1)
            {
                // Both branches set the paint flags because rows are recycled. Setting 0 below
                // removes a strike-through left over from a completed row.
                row.setInt(R.id.choreTextView, "setPaintFlags", Paint.STRIKE_THRU_TEXT_FLAG);

                row.setImageViewResource(R.id.checkImageButton, R.drawable.new_checkbox_on_background);
            }
            else
            {
                row.setImageViewResource(R.id.checkImageButton, R.drawable.new_checkbox_off_background);

                row.setInt(R.id.choreTextView, "setPaintFlags", 0);
            }

            // Hide progress bar when progress is 0% or 100%
            if(progress > 0 && progress < 100)
            {
                row.setInt(R.id.choreProgressBar, "setMax", 100);
                row.setInt(R.id.choreProgressBar, "setProgress", progress);
                row.setViewVisibility(R.id.choreProgressBar, View.VISIBLE);
            }
            else
            {
                row.setViewVisibility(R.id.choreProgressBar, View.GONE);
            }

            // Show exclamation mark when priority is High
            if(priority > 2)
            {
                // Priorities above 2 show the marker. INVISIBLE below keeps the marker's space so
                // the text stays aligned.
                row.setViewVisibility(R.id.highPriorityIndicator, View.VISIBLE);
            }
            else
            {
                row.setViewVisibility(R.id.highPriorityIndicator, View.INVISIBLE);
            }
        }

        // The checkbox and the text share one fill-in intent carrying the task id, which is merged
        // into the collection's click template when tapped.
        Intent fillInIntent = new Intent();

        Bundle extras = new Bundle();

        extras.putString(OpusWidgetProvider.TASK_ID, taskId);

        fillInIntent.putExtras(extras);

        row.setOnClickFillInIntent(R.id.checkImageButton, fillInIntent);
        row.setOnClickFillInIntent(R.id.choreTextView, fillInIntent);

        return row;
    }

    public RemoteViews getLoadingView()
    {
        return null;
    }

    public int getViewTypeCount()
    {
        // Two layouts are used: the separator bar and the task row.
        return 2;
    }

    public long getItemId(int position)
    {
        // Ids are row positions.
        return position;
    }

    public boolean hasStableIds()
    {
        return true;
    }

    public void onDataSetChanged()
    {
        // Closing first keeps at most one cursor open per factory.
        if (mCursor != null) {
            mCursor.close();
        }

        // The widget id chosen in the constructor selects this widget's rows from the provider.
        mCursor = mContext.getContentResolver().query(OpusWidgetDataProvider.getContentUri(Integer.toString(mAppWidgetId)), null, null, null, null);
    }
}
