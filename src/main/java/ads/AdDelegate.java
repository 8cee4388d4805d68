package ads;

/**
 * Registers and unregisters an ad helper's receiver.
 */
public interface AdDelegate {

    boolean register();

    void unregister();
}
