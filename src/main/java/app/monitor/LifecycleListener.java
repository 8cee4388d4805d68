package app.monitor;

/**
 * An ad controller as ads.AdController holds it (currentAd).
 */
public interface LifecycleListener extends ads.LifecycleListener {
}
