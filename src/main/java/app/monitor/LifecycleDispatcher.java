/*
 * Passes destroy, start and stop events on to a set of targets, each cast to TrackedTarget. The
 * set is backed by a WeakHashMap, so being registered here does not keep a target reachable. Each
 * callback loops over the list returned by CollectionUtils.snapshot for the set.
 */
package app.monitor;

import target.TrackedTarget;

import util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleDispatcher implements LifecycleObserver {
    /**
     * Elements are weakly referenced, so a target with no other reference can drop out of the set
     * between dispatches.
     */
    public final Set lifecycleListeners = Collections.newSetFromMap(new WeakHashMap());

    @Override
    public final void onDestroy() {
        for (TrackedTarget target : (ArrayList<TrackedTarget>) CollectionUtils.snapshot(this.lifecycleListeners)) {
            target.onDestroy();
        }
    }


    @Override
    public final void onStart() {
        for (TrackedTarget target : (ArrayList<TrackedTarget>) CollectionUtils.snapshot(this.lifecycleListeners)) {
            target.onStart();
        }
    }

    @Override
    public final void onStop() {
        for (TrackedTarget target : (ArrayList<TrackedTarget>) CollectionUtils.snapshot(this.lifecycleListeners)) {
            target.onStop();
        }
    }
}
