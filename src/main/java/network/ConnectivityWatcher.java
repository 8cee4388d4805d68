package network;

import app.monitor.ConnectivityListener;

import supply.MemoizingSupplier;

/**
 * Holds the supplier of the ConnectivityManager and the listener told of connectivity changes.
 */
public final class ConnectivityWatcher {
    public final MemoizingSupplier connectivityManager;
    public final ConnectivityListener listener;

    public ConnectivityWatcher(MemoizingSupplier connectivityManager, ConnectivityListener listener) {
        this.connectivityManager = connectivityManager;
        this.listener = listener;
    }
}
