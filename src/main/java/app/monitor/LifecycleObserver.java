package app.monitor;

/**
 * Receives start, stop and destroy.
 */
public interface LifecycleObserver {

    void onStart();

    void onStop();

    void onDestroy();
}
