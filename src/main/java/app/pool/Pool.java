package app.pool;

import androidx.core.util.Pools;

import util.SharedPool;

/**
 * A pool of instances made by its factory, kept in a SynchronizedPool.
 */
public final class Pool {
    public final Pools.SynchronizedPool pool;
    public final PoolableFactory factory;
    public final SharedPool sharedPool;

    public Pool(Pools.SynchronizedPool pool, PoolableFactory factory, SharedPool sharedPool) {
        this.pool = pool;
        this.factory = factory;
        this.sharedPool = sharedPool;
    }
}
