/*
 * Serves the rows of a home-screen chore widget to its remote views through a content provider,
 * building them from task lists held in Firebase. An update with the saveRefresh selection writes
 * items checked off in the widget back to Firebase, registers one value listener per saved list
 * id, waits for the counted writes, then rebuilds every widget's rows. Each listener snapshot
 * rebuilds that list's cached chores and runs a callback, so rows are rebuilt again whenever a
 * list changes. Queries read the rows straight from memory, and checkTask and removeWidget change
 * them in place. The chore cache keyed by list id, the row cache keyed by widget id, and the
 * pending-write counter are shared by these paths, and writes can only be built from chores that
 * an earlier listener registration has cached.
 */
package com.solsazo.opus;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Rows live only in this instance's memory and are filled in by an update call, so a query that
 * comes before the first saveRefresh returns an empty cursor.
 */
public class OpusWidgetDataProvider extends ContentProvider {
    /**
     * Passed as the selection of query to ask whether any row is checked off, instead of asking
     * for a widget's rows.
     */
    public static final String QUERY_HAS_CHANGE = "hasChange";
    /**
     * Selection values for update; the widget id is always the first URI path segment.
     */
    public static final String UPDATE_SAVE_REFRESH = "saveRefresh";
    public static final String UPDATE_CHECK_TASK = "checkTask";
    public static final String UPDATE_REMOVE_WIDGET = "removeWidget";
    /**
     * Base URI of the provider; getContentUri adds a widget id as one path segment.
     */
    private static final String PROVIDER_NAME = "content://com.solsazo.opus.opuswidget.provider";
    private ApplicationUtility applicationUtility;
    private String deviceId;
    private FirebaseDatabase firebaseDatabase;
    /**
     * List id to its Firebase tasks reference, its listener and the last chores built from it;
     * keyed by list id, so a list shown by two widgets gets one listener.
     */
    private Hashtable<String, ListReference> listReferenceHashtable = new Hashtable<>();
    /**
     * Widget id, as the decimal string of the int id, to its rows in display order, separator rows
     * included; a row's position in this list is its cursor id.
     */
    private Hashtable<String, ArrayList<WidgetListItem>> widgetListItemHashtable = new Hashtable<>();
    /**
     * Firebase writes started by saveToFirebase and not yet completed; saveAndRefresh waits for it
     * to drop to zero.
     */
    private final AtomicInteger updateCount = new AtomicInteger();
    private User _user;

    /**
     * Reloads the user from preferences on every call, so a value given to setUser lasts only
     * until the next call; with nothing saved, a new User with uid "widget" is returned, and that
     * uid is what saveChanges records as the updating user.
     */
    public User getUser() {
        _user = (User) applicationUtility.getPreferencesObject("user", User.class);
        if (_user == null) {
            _user = new User();
            _user.uid = "widget";
        }
        return _user;
    }

    public void setUser(User user) {
        this._user = user;
    }

    /**
     * A null id or "0" gives the bare base URI, which query answers with null unless the hasChange
     * selection is used; an id of "42" gives the base URI followed by "/42".
     */
    public static Uri getContentUri(String id) {
        if (id != null && !"0".equals(id)) {
            return Uri.parse(PROVIDER_NAME + '/' + id);
        }
        return Uri.parse(PROVIDER_NAME);
    }

    /**
     * Column names of the row cursor; ID holds the row's index in the widget's list as a string,
     * not a database key.
     */
    public static class Columns {
        public static final String ID = BaseColumns._ID;
        public static final String TASK_ID = "taskId";
        public static final String LIST_ID = "listId";
        public static final String NAME = "name";
        public static final String NOTE = "note";
        public static final String PRIORITY = "priority";
        public static final String PROGRESS = "progress";
        public static final String REMINDER_TIME = "reminderTime";
        public static final String COLOR_RESOURCE_ID = "colorResourceId";
    }

    @Override
    public boolean onCreate() {
        applicationUtility = new ApplicationUtility(getContext());
        deviceId = ApplicationUtility.getDeviceId(getContext());
        return false;
    }

    @Nullable

    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // The hasChange branch looks only at the selection, not the URI, and answers for all
        // widgets together.
        if (selection != null && selection.equalsIgnoreCase(QUERY_HAS_CHANGE)) {
            MatrixCursor cursor = new MatrixCursor(
                    new String[]{
                            Columns.ID,
                            "count"
                    }
            );
            // An AtomicInteger lets the lambda set the flag; the return inside ends only the
            // current widget's lambda call, so later widgets are still scanned, but the flag can
            // only go from 0 to 1.
            AtomicInteger count = new AtomicInteger();
            widgetListItemHashtable.forEach((key, value) -> {
                if (value != null) {
                    for (WidgetListItem widgetListItem : value) {
                        if (widgetListItem.progress == 100) {
                            count.set(1);
                            return;
                        }
                    }
                }
            });
            // A single row with id 1 and count 1 when any widget has a row at progress 100,
            // otherwise 0.
            cursor.addRow(
                    new Object[]{
                            1,
                            count.get()
                    }
            );
            return cursor;
        } else {
            // The bare base URI carries no widget id, so no cursor is built for it.
            if (uri.getPathSegments().size() == 0)
                return null;
            MatrixCursor cursor = new MatrixCursor(
                    new String[]{
                            Columns.ID,
                            Columns.TASK_ID,
                            Columns.LIST_ID,
                            Columns.NAME,
                            Columns.NOTE,
                            Columns.PRIORITY,
                            Columns.PROGRESS,
                            Columns.REMINDER_TIME,
                            Columns.COLOR_RESOURCE_ID
                    }
            );
            // The segment must match the key that transformChores stores, the decimal string of
            // the widget id, for example "42".
            String appWidgetId = uri.getPathSegments().get(0);
            ArrayList<WidgetListItem> widgetListItems = widgetListItemHashtable.get(appWidgetId);
            // An unknown widget, or one whose rows are not yet built, yields an empty cursor with
            // the columns set.
            if (widgetListItems != null && widgetListItems.size() > 0) {
                for (int i = 0; i < widgetListItems.size(); i++) {
                    WidgetListItem widgetListItem = widgetListItems.get(i);
                    // The row id is the index i, which checkTask later reads back as the second
                    // path segment, so the rows must keep their order between this query and that
                    // update; the third row, for example, gets id "2".
                    cursor.addRow(
                            new Object[]{
                                    Integer.toString(i),
                                    widgetListItem.taskId,
                                    widgetListItem.listId,
                                    widgetListItem.name,
                                    widgetListItem.note,
                                    widgetListItem.priority,
                                    widgetListItem.progress,
                                    widgetListItem.reminderTime,
                                    widgetListItem.colorResourceId
                            }
                    );
                }
            }
            return cursor;
        }
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Every URI, with or without a widget id, reports the same directory MIME type.
        return "vnd.android.cursor.dir/vnd.opuswidget.chore";
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Rows come only from Firebase through update, so insert adds nothing and returns null.
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Nothing is deleted here; dropping a widget's rows goes through update with the
        // removeWidget selection.
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Without a widget id in the path the update does nothing and reports zero rows.
        if (uri.getPathSegments().size() == 0)
            return 0;
        String appWidgetId = uri.getPathSegments().get(0);
        if (appWidgetId == null || appWidgetId.equalsIgnoreCase(""))
            return 0;
        // saveRefresh blocks the calling thread for up to about ten seconds and acts on every
        // widget of the provider, not only this one; the lambda becomes the callback of lists
        // registered for the first time, so their later snapshots rebuild rows too.
        if (selection != null && selection.equalsIgnoreCase(UPDATE_SAVE_REFRESH)) {
            saveAndRefresh(appWidgetId, () -> {
                refreshChanges();
            });
        } else if (selection != null && selection.equalsIgnoreCase(UPDATE_CHECK_TASK)) {
            // checkTask expects a URI of the form base/widgetId/position, where position is the
            // row index from query; a non-numeric position makes parseInt throw
            // NumberFormatException.
            int position = Integer.parseInt(uri.getPathSegments().get(1));
            WidgetListItem listItem = widgetListItemHashtable.get(appWidgetId).get(position);
            // Toggles between done and not done: 40 becomes 100 and 100 becomes 0; the change
            // stays in memory until a later saveRefresh writes items at 100 to Firebase.
            listItem.progress = (listItem.progress < 100) ? 100 : 0;
            // Only this row's URI is notified, so observers of that widget reload its rows.
            getContext().getContentResolver().notifyChange(uri, null);
        } else if (selection != null && selection.equalsIgnoreCase(UPDATE_REMOVE_WIDGET)) {
            // Only the cached rows are dropped; the listeners for the widget's lists stay
            // registered in listReferenceHashtable.
            if (widgetListItemHashtable.containsKey(appWidgetId)) {
                widgetListItemHashtable.remove(appWidgetId);
            }
        }
        // Reports one row for any selection once a widget id is present, including selections that
        // match none of the three values.
        return 1;
    }

    /**
     * Changes are saved before listeners are registered, because registering a tracked list again
     * makes Firebase redeliver its value, which rebuilds the chores and the widget's items on the
     * main thread and would drop check-offs not yet read here. saveChanges only builds references
     * for checked-off items, which exist only after an earlier registerEventListener assigned
     * firebaseDatabase. The loop then polls every 100 ms until all counted writes complete or
     * about 10 seconds pass. timeLapsed is in whole seconds, so the loop exits once the integer
     * division reaches 10. An interrupt is swallowed and polling goes on. The final refresh uses
     * whatever snapshots have arrived, and listener callbacks refresh again later.
     */
    private void saveAndRefresh(String appWidgetId, ChoresCallback callback) {
        saveChanges();
        registerEventListener(callback);
        Date now = new Date();
        long timeLapsed = 0;
        // Each write's completion listener lowers the counter whether the write succeeded or
        // failed, so a failed write does not hold the loop until the ten-second limit.
        while (updateCount.get() > 0 && timeLapsed < 10) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            timeLapsed = (new Date().getTime() - now.getTime()) / 1000;
        }
        refreshChanges();
    }

    /**
     * For each saved list id of each widget, the first call adds a listener on lists/<id>/tasks
     * and caches it; later calls remove and re-add that same listener so Firebase delivers the
     * current value again. The callback given to a later call is not used for lists already
     * cached, because the stored listener keeps the callback it was created with.
     */
    private void registerEventListener(ChoresCallback callback) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(getContext());
        ComponentName thisWidget = new ComponentName(getContext(), OpusWidgetProvider.class);
        // Assigned here before saveChanges can build any write references from it.
        firebaseDatabase = FirebaseDatabase.getInstance();
        int[] widgetIds = widgetManager.getAppWidgetIds(thisWidget);
        for (int appWidgetId : widgetIds) {
            Set<String> savedListIDs = getSavedListIDs(appWidgetId);
            if (savedListIDs != null) {
                for (String listId : savedListIDs) {
                    if (!listReferenceHashtable.containsKey(listId)) {
                        ListReference listReference = new ListReference();
                        listReference.tasksRef = firebaseDatabase.getReference("lists/" + listId + "/tasks");
                        listReference.valueEventListener = listReference.tasksRef.addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // Each snapshot rebuilds the list's chores from scratch, keeping
                                // only active tasks, in a new list that then replaces the old one,
                                // so a save reading the old one on another thread is not disturbed.
                                ArrayList<Chore> chores = new ArrayList<>();
                                for (DataSnapshot childDataSnapshot : dataSnapshot.getChildren()) {
                                    // Each child under tasks is mapped onto MyTask by the Firebase
                                    // data mapper.
                                    MyTask myTask = childDataSnapshot.getValue(MyTask.class);
                                    if (myTask.isActive) {
                                        Chore chore = new Chore();
                                        chore.clone(myTask);
                                        chore.setListId(listId);
                                        // A done chore whose due date is before its finished date,
                                        // or one that shouldReset marks, gets its next due date; a
                                        // done chore finished before it was due keeps its due
                                        // date, and both have their progress reset, so the widget
                                        // shows them as open again.
                                        boolean shouldReset = chore.shouldReset();
                                        if (chore.isDone() || shouldReset) {
                                            if ((chore.getFinishedDate() != null && chore.getDueDate() != null &&
                                                    chore.getDueDate().before(chore.getFinishedDate(), true)) ||
                                                    shouldReset) {
                                                // Calculate next due date
                                                boolean advanceDueDate = true;
                                                chore.calculateDueDate(advanceDueDate, getUser());
                                            }
                                            // reset the progress value
                                            chore.resetProgress();
                                        }
                                        chores.add(chore);
                                    }
                                }
                                listReference.chores = chores;
                                // In the saveRefresh path this callback is refreshChanges, which
                                // rebuilds every widget whose lists have all arrived.
                                callback.onCallback();
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });
                        listReferenceHashtable.put(listId, listReference);
                    } else {
                        ListReference listReference = listReferenceHashtable.get(listId);
                        // Removing and re-adding the same listener makes Firebase deliver the
                        // list's current value again through onDataChange.
                        if (listReference != null && listReference.valueEventListener != null) {
                            listReference.tasksRef.removeEventListener(listReference.valueEventListener);
                            listReference.tasksRef.addValueEventListener(listReference.valueEventListener);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the list ids a widget shows, or null when the widget has no key in preferences;
     * callers check for null. If the key holds a plain string, getStringSet throws
     * ClassCastException, and the catch turns that string into a one-element set, saves it as a
     * set under the same key, and returns it.
     */
    private Set<String> getSavedListIDs(int appWidgetId) {
        String sKey = Integer.toString(appWidgetId);
        Set<String> ids = new HashSet<>();
        try {
            ids = applicationUtility.getPreferences().getStringSet(sKey, null);
        } catch (Exception e) {
            String id = applicationUtility.getPreferences().getString(sKey, null);
            if (id != null) {
                // The assignment in the try failed, so ids is still the empty HashSet made above.
                ids.add(id);
            }
            applicationUtility.savePreferences(sKey, ids);
        }
        return ids;
    }

    /**
     * A widget is rebuilt only when every one of its saved lists has delivered chores; until then
     * its previous rows stay as they are, and widgets with no saved lists are skipped.
     */
    private void refreshChanges() {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(getContext());
        ComponentName thisWidget = new ComponentName(getContext(), OpusWidgetProvider.class);
        int[] widgetIds = widgetManager.getAppWidgetIds(thisWidget);
        for (int appWidgetId : widgetIds) {
            Set<String> savedListIDs = getSavedListIDs(appWidgetId);
            if (savedListIDs != null && savedListIDs.size() > 0) {
                ArrayList<Chore> chores = new ArrayList<>();
                int count = 0;
                for (String listId : savedListIDs) {
                    if (listReferenceHashtable.containsKey(listId) &&
                            listReferenceHashtable.get(listId).chores != null) {
                        count++;
                        chores.addAll(listReferenceHashtable.get(listId).chores);
                    }
                }
                // For a widget showing lists A and B where only A has arrived, count is 1 against
                // a size of 2, so the widget waits for B's snapshot.
                if (count == savedListIDs.size()) {
                    transformChores(Integer.toString(appWidgetId), chores);
                }
            }
        }
        // One change notification on the base URI follows the rebuild of all widgets.
        getContext().getContentResolver().notifyChange(OpusWidgetDataProvider.getContentUri(null), null);
    }

    /**
     * The pending-write count starts from zero for this round. Only items checked off in the
     * widget (progress 100) are written. hasChanges is set even when the matching chore is no
     * longer cached. Every widget's items are read before anything is written, because each write
     * makes Firebase redeliver the list on the main thread, where refreshChanges rebuilds every
     * widget's items, those not yet read here included.
     */
    private boolean saveChanges() {
        updateCount.set(0);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(getContext());
        ComponentName thisWidget = new ComponentName(getContext(), OpusWidgetProvider.class);
        int[] widgetIds = widgetManager.getAppWidgetIds(thisWidget);
        boolean hasChanges = false;
        ArrayList<String> listIds = new ArrayList<>();
        ArrayList<UpdatedTask> updatedTasks = new ArrayList<>();
        for (int appWidgetId : widgetIds) {
            String sKey = Integer.toString(appWidgetId);
            // Widgets whose rows were never built or were removed contribute no writes.
            if (widgetListItemHashtable != null && widgetListItemHashtable.containsKey(sKey)) {
                ArrayList<WidgetListItem> widgetListItems = widgetListItemHashtable.get(sKey);
                if (widgetListItems != null) {
                    for (WidgetListItem widgetListItem : widgetListItems) {
                        if (widgetListItem.progress == 100) {
                            // checkOffChore changes the cached Chore in place, moving its due date
                            // on, and returns null when the task is not among the cached chores.
                            Chore chore = checkOffChore(widgetListItem);
                            if (chore != null) {
                                // Ids are kept once each, so lastUpdate is written once per
                                // changed list.
                                if (!listIds.contains(widgetListItem.listId)) {
                                    listIds.add(widgetListItem.listId);
                                }
                                UpdatedTask updatedTask = new UpdatedTask();
                                updatedTask.listId = widgetListItem.listId;
                                updatedTask.id = chore.getId();
                                // Dates are sent as slash-formatted strings rather than as
                                // timestamps.
                                updatedTask.dueDate = DateTime.format(DateTime.DateTimeFormatType.DateWithSlash, chore.getDueDate());
                                updatedTask.finishedDate = DateTime.format(DateTime.DateTimeFormatType.DateWithSlash,
                                        chore.getFinishedDate());
                                updatedTask.progress = 100;
                                if (chore.getHistory() == null) {
                                    chore.setHistory("");
                                }
                                updatedTask.history = chore.getHistory();
                                // The finished date is put first in the comma-separated history
                                // unless that text already appears in it, so checking off twice on
                                // one day adds one entry.
                                if (chore.getHistory().indexOf(updatedTask.finishedDate) < 0) {
                                    updatedTask.history = updatedTask.finishedDate + "," + chore.getHistory();
                                }
                                // Commas count the entries; with more than 30, the search starts
                                // three characters before the end, inside the final entry, finds
                                // the comma before it and keeps text up to and including that
                                // comma, so the last entry is dropped. For example "f,x,y," with
                                // entries several characters long becomes "f,x,".
                                if (updatedTask.history.length() - updatedTask.history.replace(",", "").length() > 30) {
                                    updatedTask.history = updatedTask.history.substring(0,
                                            updatedTask.history.lastIndexOf(",", updatedTask.history.length() - 3) + 1);
                                }
                                // Backups are sent only when checkOffChore set them, and a
                                // progress backup only when it is above zero.
                                if (chore.getDueDateBackup() != null) {
                                    updatedTask.dueDateBackup = DateTime.format(DateTime.DateTimeFormatType.DateWithSlash,
                                            chore.getDueDateBackup());
                                }
                                if (chore.getFinishedDateBackup() != null) {
                                    updatedTask.finishedDateBackup = DateTime.format(DateTime.DateTimeFormatType.DateWithSlash,
                                            chore.getFinishedDateBackup());
                                }
                                if (chore.getProgressBackup() > 0) {
                                    updatedTask.progressBackup = chore.getProgressBackup();
                                }
                                updatedTasks.add(updatedTask);
                            }
                            hasChanges = true;
                        }
                    }
                }
            }
        }
        // Every field is a separate counted write, and all of them are started before
        // saveAndRefresh begins waiting.
        for (UpdatedTask updatedTask : updatedTasks) {
            DatabaseReference taskRef = firebaseDatabase.getReference("lists/" + updatedTask.listId + "/tasks/" + updatedTask.id);
            saveToFirebase(taskRef, "dueDate", updatedTask.dueDate);
            saveToFirebase(taskRef, "finishedDate", updatedTask.finishedDate);
            saveToFirebase(taskRef, "progress", updatedTask.progress);
            if (updatedTask.dueDateBackup != null) {
                saveToFirebase(taskRef, "dueDateBackup", updatedTask.dueDateBackup);
            }
            if (updatedTask.finishedDateBackup != null) {
                saveToFirebase(taskRef, "finishedDateBackup", updatedTask.finishedDateBackup);
            }
            if (updatedTask.progressBackup > 0) {
                saveToFirebase(taskRef, "progressBackup", updatedTask.progressBackup);
            }
            saveToFirebase(taskRef, "history", updatedTask.history);
        }
        // The lastUpdate writes go through setValue directly and are not counted, so the wait does
        // not cover them.
        for (String listId : listIds) {
            DatabaseReference listRef = firebaseDatabase.getReference("lists/" + listId + "/lastUpdate");
            LastUpdate lastUpdate = new LastUpdate();
            lastUpdate.lastUpdateByDeviceId = deviceId + "_widget";
            lastUpdate.lastUpdateByUser = getUser().uid;
            // ISO_INSTANT renders the current moment in UTC with a trailing Z.
            lastUpdate.lastUpdateOn = DateTimeFormatter.ISO_INSTANT.format(Instant.now());
            listRef.setValue(lastUpdate);
        }
        return hasChanges;
    }

    /**
     * The counter is raised before the write starts, so it cannot reach zero while a write is
     * still open; the completion listener lowers it on success and on failure, and a failure is
     * also logged with the field name.
     */
    private void saveToFirebase(DatabaseReference taskRef, String field, Object value) {
        updateCount.incrementAndGet();
        taskRef.child(field).setValue(value)
                .addOnCompleteListener(task -> {
                    updateCount.decrementAndGet();
                })
                .addOnFailureListener(e -> {
                    Log.d("Opus", "Update " + field + " failed - " + e.getMessage());
                });
    }

    /**
     * Finds the cached chore with the item's task id and records the check-off on it: due date,
     * finished date and a non-zero progress are backed up, the finished date becomes now, and the
     * due date is recalculated. The changed chore is returned for saveChanges to write; with no
     * match, null is returned.
     */
    private Chore checkOffChore(WidgetListItem widgetListItem) {
        User user = getUser();
        Chore retChore = null;
        if (listReferenceHashtable != null) {
            ArrayList<Chore> chores = listReferenceHashtable.get(widgetListItem.listId).chores;
            if (chores != null) {
                for (Chore chore : chores) {
                    if (Objects.equals(chore.getId(), widgetListItem.taskId)) {
                        chore.setDueDateBackup(chore.getDueDate());
                        chore.setFinishedDateBackup(chore.getFinishedDate());
                        if (chore.getProgress() > 0) {
                            chore.setProgressBackup(chore.getProgress());
                        }
                        DateTime now = DateTime.now();
                        chore.setFinishedDate(now);
                        // The first argument to calculateDueDate is true only when the due date is
                        // set and falls before today, and false otherwise, including when there is
                        // no due date.
                        if (chore.getDueDate() != null && chore.getDueDate().before(DateTime.today(), true)) {
                            // Calculate next due date
                            chore.calculateDueDate(true, user);
                        } else {
                            // Calculate next due date
                            chore.calculateDueDate(false, user);
                        }
                        retChore = chore;
                        break;
                    }
                }
            }
        }
        return retChore;
    }

    /**
     * Rows are built in this order: overdue, due today, upcoming grouped by date, then no due
     * date. Each section starts with a separator row. The widget's list is built anew and then
     * replaces the old one.
     */
    private void transformChores(String appWidgetId, ArrayList<Chore> chores) {
        User user = getUser();
        int textColorInt;
        // The dark theme setting picks the text color used for dated separators and for the
        // no-due-date section.
        boolean isDarkThemeOn = applicationUtility.getPreferences().getBoolean("darkTheme", false);
        if (isDarkThemeOn) {
            textColorInt = Color.parseColor(getContext().getString(R.color.duelater_text_dark));
        } else {
            textColorInt = Color.parseColor(getContext().getString(R.color.duelater_text));
        }

        String name;

        ArrayList<Chore> dueTodayChores = new ArrayList<>();
        ArrayList<Chore> overdueChores = new ArrayList<>();
        ArrayList<Chore> unfinishedChores = new ArrayList<>();
        ArrayList<Chore> choresDueDateNotSet = new ArrayList<>();

        groupChores(user, chores, overdueChores, dueTodayChores, unfinishedChores, choresDueDateNotSet);

        // A new list is filled and then put in place, so a query or a save reading the old one on
        // another thread never sees it half rebuilt.
        ArrayList<WidgetListItem> widgetListItems = new ArrayList<>();

        // A color saved in the user's settings takes the place of the resource color; either
        // string goes through Color.parseColor, which throws IllegalArgumentException on a string
        // it cannot read.
        int labelColorInt = Color.parseColor(user.colorOverdue != null ? user.colorOverdue : getContext().getString(R.color.overdue_text));
        convertToWidgetListItem(overdueChores, widgetListItems, labelColorInt, R.string.labelOverdue);

        labelColorInt = Color.parseColor(user.colorDueToday != null ? user.colorDueToday : getContext().getString(R.color.duesoon_text));
        convertToWidgetListItem(dueTodayChores, widgetListItems, labelColorInt, R.string.labelDueToday);

        labelColorInt = 0;
        // The upcoming section is left out entirely when showOverdueDueToday is set, so only
        // overdue, due-today and no-due-date rows remain.
        if (unfinishedChores.size() > 0 && !user.showOverdueDueToday) {
            DateTime today = DateTime.today();
            DateTime currentDate = DateTime.today();
            currentDate.addDays(8 - currentDate.getDayOfWeek());
            // The loop starts with currentDate at today, so the first upcoming chore gets a date
            // separator unless it is due today.
            currentDate = DateTime.today();
            // The chores come sorted by due date from groupChores, so each break below ends the
            // section at the first chore outside the window, all later ones being further out.
            for (Chore chore : unfinishedChores) {
                if (user.showChoresDueInCurrentMonth) {
                    boolean beyondDue = false;
                    today = DateTime.today();
                    // In a 30-day month on day 26, four days remain, which is under 7, so chores
                    // through the 7th of next month are kept; on day 10, twenty remain, so only
                    // chores whose due month equals the current month are kept.
                    int daysToNextMonth = today.getDaysInMonth() - today.getDayOfMonth();
                    if (daysToNextMonth < 7) {
                        today.addMonths(1);
                        DateTime nextMonthFirstDay = new DateTime(today.getYear(), today.getMonth(), 7);
                        if (chore.getDueDate().after(nextMonthFirstDay, true)) {
                            beyondDue = true;
                        }
                    } else {
                        if (chore.getDueDate().getMonth() != today.getMonth()) {
                            beyondDue = true;
                        }
                    }
                    if (beyondDue) {
                        break;
                    }
                }

                // With a value of 2, for example, the section ends at the first chore due after
                // today plus two months; zero or a negative value turns this limit off.
                int hideChoresDueInMonths = user.hideChoresDueInMonths > 0 ? user.hideChoresDueInMonths : 0;
                if (hideChoresDueInMonths > 0) {
                    today = DateTime.today();
                    today.addMonths(hideChoresDueInMonths);
                    if (chore.getDueDate().after(today, true)) {
                        break;
                    }
                }

                // A separator is added each time the due date changes: tomorrow gets its own label
                // and color, other dates a long date in the device locale with the text color, and
                // the chores below take the same color.
                if (!currentDate.isSame(chore.getDueDate(), true)) {
                    currentDate = chore.getDueDate();
                    if (DateTime.tomorrow().isSame(currentDate, true)) {
                        labelColorInt = Color.parseColor(user.colorDueTomorrow != null ? user.colorDueTomorrow : getContext().getString(R.color.due_this_week_text));
                        name = getContext().getText(R.string.labelDueTomorrow).toString();
                    } else {
                        name = DateTime.format(DateTime.DateTimeFormatType.LongDate, currentDate, Locale.getDefault());
                        labelColorInt = textColorInt;
                    }
                    // Separator rows put the marker in the name field and the label in the note
                    // field, with empty ids and progress 0, so they never count as checked off.
                    widgetListItems.add(
                            new WidgetListItem(
                                    "", "",
                                    "[SEPARATOR]", name, 0, 0, "", labelColorInt)
                    );
                }

                widgetListItems.add(
                        new WidgetListItem(
                                chore.getId(),
                                chore.getListId(),
                                chore.getName(),
                                chore.getNote(),
                                chore.getPriority(),
                                chore.getProgress(),
                                chore.getReminderTime(),
                                labelColorInt
                        )
                );
            }
        }

        labelColorInt = textColorInt;
        convertToWidgetListItem(choresDueDateNotSet, widgetListItems, labelColorInt, R.string.labelNoDueDate);
        // The new list replaces the widget's old rows in a single put.
        widgetListItemHashtable.put(appWidgetId, widgetListItems);
    }

    /**
     * An empty group adds nothing, not even its separator; otherwise a separator with the group's
     * label comes first, then one row per chore in the group's order, each in the section color.
     */
    private void convertToWidgetListItem(ArrayList<Chore> chores, ArrayList<WidgetListItem> widgetListItems, int labelColorInt, int stringResourceId) {
        if (chores.size() > 0) {
            widgetListItems.add(
                    new WidgetListItem(
                            "", "",
                            "[SEPARATOR]", getContext().getText(stringResourceId).toString(), 0, 0, "", labelColorInt)
            );
            for (int i = 0; i < chores.size(); i++) {
                Chore chore = chores.get(i);
                widgetListItems.add(
                        new WidgetListItem(
                                chore.getId(),
                                chore.getListId(),
                                chore.getName(),
                                chore.getNote(),
                                chore.getPriority(),
                                chore.getProgress(),
                                chore.getReminderTime(),
                                labelColorInt
                        )
                );
            }
        }
    }

    /**
     * Sorts the given list in place with the comparator, then sorts each chore into one of the
     * four output lists, which the caller supplies empty. One-time chores that are done, and
     * chores whose due date is past their end date, are dropped; done chores without a due date
     * are dropped as well.
     */
    public void groupChores(User user, ArrayList<Chore> chores, ArrayList<Chore> overdueChores,
                            ArrayList<Chore> dueTodayChores,
                            ArrayList<Chore> unfinishedChores,
                            ArrayList<Chore> choresDueDateNotSet) {
        Collections.sort(chores, new ChoreComparatorByDueDatePriorityReminder());

        for (Chore chore : chores) {
            if (chore.getDueDate() != null) {
                // Skip finished one-time chores and chores that have passed their end dates.
                if ((chore.isOneTimeChore() && chore.isDone())) {
                    continue;
                }
                if (chore.getEndDate() != null) {
                    if (chore.getDueDate().after(chore.getEndDate(), true)) {
                        continue;
                    }
                }

                // If chore is overdue
                if (chore.getDueDate().before(DateTime.today(), true) && !chore.isDone()) {
                    overdueChores.add(chore);
                } else
                    // If chore is due today
                    if (chore.isDueToday()) {
                        // The first due-today chore is simply appended, as there is nothing to
                        // rank it against.
                        if (dueTodayChores != null && dueTodayChores.size() == 0) {
                            dueTodayChores.add(chore);
                        } else
                            // Choose the proper place to insert this chore by priority
                            // and when "showOneTimeOnTop" option is turned on, one-time chores
                            // should be put on top of normal recurring ones.
                            if (
                                    (!chore.isDaily() && user.showNonDailyOnTop)
                                            ||
                                            (chore.isOneTimeChore() && user.showOneTimeOnTop)) {
                                // A promoted chore goes before the first entry with a lower
                                // priority or a daily one; for example, with a non-daily chore of
                                // priority 2 followed by a daily chore of priority 1, a new
                                // promoted chore of priority 2 lands at index 1. If no entry
                                // qualifies it is appended.
                                boolean inserted = false;
                                for (int i = 0; i < dueTodayChores.size(); i++) {
                                    if (dueTodayChores.get(i).getPriority() < chore.getPriority() ||
                                            dueTodayChores.get(i).isDaily()) {
                                        dueTodayChores.add(i, chore);
                                        inserted = true;
                                        break;
                                    }
                                }
                                if (!inserted) {
                                    dueTodayChores.add(chore);
                                }
                            } else {
                                dueTodayChores.add(chore);
                            }
                    } else
                        // If chore is not daily
                        if (!chore.isDaily() ||
                                // If chore is daily, not due today and future daily tasks are shown
                                (!chore.getDueDate().isSame(DateTime.today(), true) && user.showFutureDailyTasks)) {
                            // Finished chores are only shown when the option is turned on
                            if (!chore.isDone() || (chore.isDone() && user.showFinishedTasks)) {
                                // Finished chores are shown with their progress reset
                                if (chore.isDone()) {
                                    // This changes the cached Chore shared with
                                    // listReferenceHashtable, so the reset progress lasts until
                                    // the list's next snapshot rebuilds it.
                                    chore.setProgress(0);
                                }
                                unfinishedChores.add(chore);
                            }
                        }
            } else {
                if (!chore.isDone()) {
                    choresDueDateNotSet.add(chore);
                }
            }
        }
    }
}
