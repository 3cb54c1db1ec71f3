/*
 * Background service that keeps the locally stored user profile in step with the signed-in user's
 * record in the Firebase Realtime Database and passes relevant changes on to the home-screen
 * widgets. On creation it attaches a value listener to users/<uid>. Each snapshot is saved to
 * preferences under "user" and compared with the copy stored before it. A changed widget
 * background color sends a full widget update broadcast, and a changed font size only refreshes
 * the widgets' list data. onDestroy removes the listener, and binding is not supported.
 */
package com.solsazo.opus;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class UserDataListenerService extends Service {
    public static final String TAG = "UserDataListenerService";
    private FirebaseAuth firebaseAuth;
    /**
     * Kept as fields so onDestroy can detach the same listener from the same reference it was
     * added to.
     */
    private DatabaseReference userRef;
    private ValueEventListener userValueEventListener;
    private ApplicationUtility applicationUtility;

    @Override
    public void onCreate() {
        super.onCreate();
        firebaseAuth = FirebaseAuth.getInstance();
        applicationUtility = new ApplicationUtility(getApplicationContext());
        Log.d(TAG, "Service Created");
        setupFirebaseListener();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "Service Started");
        // Ensures the service is restarted if its process is killed.
        return START_STICKY;
    }

    /**
     * Called only from onCreate. With nobody signed in it only logs, leaving userRef and the
     * listener null so onDestroy skips removal.
     */
    private void setupFirebaseListener() {
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();
        if (currentUser != null) {
            String uid = currentUser.getUid();
            userRef = FirebaseDatabase.getInstance().getReference("users/" + uid);

            //stop any existing listener
            if (userValueEventListener != null && userRef != null) {
                userRef.removeEventListener(userValueEventListener);
            }

            userValueEventListener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // Firebase maps the snapshot onto User by matching its public fields. A
                    // missing node yields null and goes to the warning branch.
                    User updatedUser = dataSnapshot.getValue(User.class);
                    if (updatedUser != null) {
                        // get old user object
                        User oldUser = (User) applicationUtility.getPreferencesObject("user", User.class);
                        Log.d(TAG, "User data updated in Firebase: " + updatedUser.toString());
                        // update applicationUtility with new user data
                        applicationUtility.savePreferences("user", updatedUser);

                        //here we check updated user widget color and if different, then send ACTION_APPWIDGET_UPDATE broadcast to the widgets.
                        //This then updates the widget
                        if(oldUser == null || (updatedUser.colorWidgetBack != null && !updatedUser.colorWidgetBack.equalsIgnoreCase(oldUser.colorWidgetBack))) {
                            // Send a broadcast to the widgets so they can refresh with new background color
                            Log.d(TAG, "Sent ACTION_APPWIDGET_UPDATE broadcast to widgets");
                            // A first snapshot with no stored user always triggers this, and a
                            // null new color never does; the case-insensitive check means
                            // "#FFFFFF" against a stored "#ffffff" sends nothing.
                            notifyWidgetsToUpdate(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        }
                        //update font size in list.
                        if(oldUser == null || (updatedUser.fontSize != oldUser.fontSize)) {
                            // Refresh the widget list data so it picks up the new font size
                            Log.d(TAG, "Sent REFRESH_ACTION broadcast to widgets");
                            // Any action other than ACTION_APPWIDGET_UPDATE takes the list-refresh
                            // path, so the empty string here means refresh only.
                            notifyWidgetsToUpdate("");
                        }
                    } else {
                        Log.w(TAG, "User data is null from Firebase snapshot");
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    Log.e(TAG, "Firebase listener cancelled", databaseError.toException());
                }
            };

            if (userRef != null) {
                userRef.addValueEventListener(userValueEventListener);
            }
            Log.d(TAG, "Firebase listener attached for user: " + uid);
        } else {
            Log.w(TAG, "No current user to set up listener for.");
        }
    }

    //sends an UPDATE broadcast to the widgets or refreshes their list data, based on genericAction value
    private void notifyWidgetsToUpdate(String genericAction) {
        Context context = getApplicationContext();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, OpusWidgetProvider.class);
        // Finds every placed instance of OpusWidgetProvider; with none, nothing is sent and the
        // change is only logged.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

        if (appWidgetIds != null && appWidgetIds.length > 0) {
            // Full update path: an explicit broadcast to the provider carrying all widget ids.
            if(genericAction.equalsIgnoreCase(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
                Intent intent = new Intent(context, OpusWidgetProvider.class);
                intent.setAction(genericAction);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                context.sendBroadcast(intent);

            }
            else {
                // List path: makes each widget's collection view fetch its adapter data again
                // instead of rebuilding the whole widget.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_list_view);
            }
        } else {
            Log.d(TAG, "No active widgets found to notify.");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this removal, snapshots would keep arriving for a service that has stopped.
        if (userValueEventListener != null && userRef != null) {
            userRef.removeEventListener(userValueEventListener);
        }
        Log.d(TAG, "Service Destroyed and listener removed");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null
        return null;
    }
}
