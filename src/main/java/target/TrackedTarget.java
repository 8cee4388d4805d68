package target;

/**
 * A listener of app.monitor.LifecycleDispatcher.
 */
public interface TrackedTarget {

    void onStart();

    void onStop();

    void onDestroy();
}
