/*
 * Keeps a reference to its RequestManager and declares no callback methods of its own.
 */
package app.monitor;

/**
 * Connectivity listener of a RequestManager.
 */
public final class ConnectivityListener {
    public final RequestManager requestManager;

    public ConnectivityListener(RequestManager requestManager) {
        this.requestManager = requestManager;
    }
}
