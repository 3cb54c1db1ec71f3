/*
 * Watches a content source and, on any change, tells the widget manager that the list view data of
 * every widget of the given provider component is stale.
 */
package com.solsazo.opus;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.database.ContentObserver;
import android.os.Handler;

class OpusDataProviderObserver extends ContentObserver {

    private AppWidgetManager mAppWidgetManager;
    private ComponentName mComponentName;

    OpusDataProviderObserver(AppWidgetManager mgr, ComponentName cn,
                             Handler h) {
        // The handler given to the superclass decides which thread onChange runs on.
        super(h);
        mAppWidgetManager = mgr;
        mComponentName = cn;
    }

    @Override
    public void onChange(boolean selfChange) {
        mAppWidgetManager.notifyAppWidgetViewDataChanged(
                mAppWidgetManager.getAppWidgetIds(mComponentName), R.id.widget_list_view);
    }

}
