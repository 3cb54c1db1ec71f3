/*
 * Hands the widget's collection list a ListRemoteViewsFactory built from the application context
 * and the incoming intent.
 */
package com.solsazo.opus;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class OpusWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ListRemoteViewsFactory(this.getApplicationContext(), intent);
    }
}
