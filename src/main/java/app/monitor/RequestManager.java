/*
 * Tracks requests and restarts them, with one lazily created instance per process. getInstance
 * builds that instance with the application context. That constructor wires a ConnectivityWatcher
 * to a memoized ContextTask and to a ConnectivityListener holding this manager. removeRequest
 * takes a request out of both the active and pending sets and clears it. restartRequests clears
 * and restarts each unfinished request, or parks it in pending while paused. mode only changes
 * what toString prints.
 */
package app.monitor;

import android.content.Context;

import network.ConnectivityWatcher;

import request.TrackedRequest;

import supply.MemoizingSupplier;

import tasks.ContextTask;

import util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

public final class RequestManager {
    /**
     * volatile is what makes the double-checked locking in getInstance work, so no thread sees a
     * partly built manager.
     */
    public static volatile RequestManager instance;
    public boolean paused;
    public final int mode;
    public final Set requests;
    public final Object pending;
    public final ConnectivityWatcher connectivityWatcher;

    public RequestManager() {
        mode = 1;
        // This constructor holds requests weakly and has no watcher, and mode 1 makes toString
        // include the counts.
        requests = Collections.newSetFromMap(new WeakHashMap());
        pending = new HashSet();
        connectivityWatcher = null;
    }

    public static RequestManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    // The application context is used, so the singleton holds no reference to an
                    // activity.
                    instance = new RequestManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public RequestManager(Context context) {
        mode = 0;
        requests = new HashSet();
        ContextTask contextTask = new ContextTask(this, context, 17);
        MemoizingSupplier childRequestManagerFragment = new MemoizingSupplier(contextTask);
        ConnectivityListener connectivityListener = new ConnectivityListener(this);
        pending = new HashSet();
        connectivityWatcher = new ConnectivityWatcher(childRequestManagerFragment, connectivityListener);
    }

    public final boolean removeRequest(TrackedRequest request) {
        if (request == null) {
            // A null request counts as removed: the method returns true and changes nothing.
            return true;
        }
        boolean removeFromRequests = requests.remove(request);
        boolean removeFromPending = ((Set) pending).remove(request);
        // Both removals run before the OR, so the request leaves both sets even when it was found
        // in the first.
        boolean hasRequest = removeFromPending || removeFromRequests;
        if (hasRequest) {
            request.clear();
        }
        return hasRequest;
    }

    public final void restartRequests() {
        for (TrackedRequest request : (ArrayList<TrackedRequest>) CollectionUtils.snapshot((Set) requests)) {
            // Only requests that are neither complete nor already cleared are cleared and
            // restarted.
            if (request.isComplete()) {
                continue;
            }
            if (!request.isCleared()) {
                request.clear();
                if (!paused) {
                    // While paused, the request stays cleared and is queued in pending instead of
                    // being begun.
                    request.begin();
                } else {
                    ((Set) pending).add(request);
                }
            }
        }
    }

    @Override
    public final String toString() {
        // Mode 0, the context-backed manager, prints the plain Object form; any other mode appends
        // the request count and the paused flag.
        switch (mode) {
            case 0:
                return super.toString();
            default:
                return super.toString() + "{numRequests=" + requests.size() + ", isPaused=" + paused + "}";
        }
    }
}
