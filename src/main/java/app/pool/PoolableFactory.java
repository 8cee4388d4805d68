package app.pool;

/**
 * Makes the instances of a Pool.
 */
public interface PoolableFactory {
}
