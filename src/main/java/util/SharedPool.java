package util;

import androidx.core.util.Pools;

/**
 * A thread-safe pool of the given size, shared by every app.pool.Pool.
 */
public final class SharedPool extends Pools.SynchronizedPool {

    public SharedPool(int maxPoolSize) {
        super(maxPoolSize);
    }
}
