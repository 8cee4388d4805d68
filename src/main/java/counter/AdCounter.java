package counter;

/**
 * Shared navigation counter that decides when the next interstitial is due.
 */
public final class AdCounter {
    public static AdCounter instance;
    public int count;
    public int cooldown;
    public int step;

    public static AdCounter getInstance() {
        if (instance == null) instance = new AdCounter();
        return instance;
    }
}
