/*
 * Small working replacement for the Firebase Realtime Database client. The server can't be had
 * here, so one JSON tree per process stands for it, held with Gson, which also maps objects to
 * and from it (public fields by name, nulls left out). Writing null removes a value. Value events
 * reach their listeners on the main thread, as Firebase delivers them: the current value when a
 * listener is added, and again after every write at, above or below the listener's path, each a
 * copy taken at that moment.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {
    static final Gson GSON = new Gson();
    private static FirebaseDatabase instance;

    private JsonElement root;
    private final List<Registration> registrations = new ArrayList<>();
    private long lastPushTime;

    private static class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** The tree lives in memory for the whole process: there is no disk cache to turn on. */
    public void setPersistenceEnabled(boolean isEnabled) {
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.split(path));
    }

    /** Push keys hold the time in base 36, one millisecond apart at least, so later ones sort after. */
    synchronized String newPushKey() {
        lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
        return "-" + Long.toString(lastPushTime, 36);
    }

    synchronized JsonElement read(List<String> path) {
        JsonElement node = root;
        for (String key : path) {
            node = node instanceof JsonObject ? ((JsonObject) node).get(key) : null;
        }
        return node == null ? null : node.deepCopy();
    }

    synchronized void write(List<String> path, Object value) {
        JsonElement json = value == null ? null : GSON.toJsonTree(value);
        root = put(root, path, 0, json == null || json.isJsonNull() ? null : json);
        for (Registration registration : registrations) {
            int common = Math.min(path.size(), registration.path.size());
            if (path.subList(0, common).equals(registration.path.subList(0, common))) {
                deliver(registration);
            }
        }
    }

    /** Returns node with value put at path[index..]; emptied objects are dropped, as Firebase does. */
    private static JsonElement put(JsonElement node, List<String> path, int index, JsonElement value) {
        if (index == path.size()) {
            return value;
        }
        if (value == null && !(node instanceof JsonObject)) {
            return node;
        }
        JsonObject object = node instanceof JsonObject ? (JsonObject) node : new JsonObject();
        String key = path.get(index);
        JsonElement child = put(object.get(key), path, index + 1, value);
        if (child == null) {
            object.remove(key);
        } else {
            object.add(key, child);
        }
        return object.size() == 0 ? null : object;
    }

    synchronized void addListener(List<String> path, ValueEventListener listener) {
        Registration registration = new Registration(path, listener);
        registrations.add(registration);
        deliver(registration);
    }

    synchronized void removeListener(List<String> path, ValueEventListener listener) {
        registrations.removeIf(r -> r.listener == listener && r.path.equals(path));
    }

    /** Posts a copy of the value now; a listener removed before it runs is not called. */
    private void deliver(Registration registration) {
        DataSnapshot snapshot = new DataSnapshot(read(registration.path));
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (this) {
                if (!registrations.contains(registration)) {
                    return;
                }
            }
            registration.listener.onDataChange(snapshot);
        });
    }
}
