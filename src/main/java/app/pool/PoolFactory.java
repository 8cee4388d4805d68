/*
 * Builds pools backed by a synchronized androidx pool of maxObjects size, all sharing one static
 * SharedPool created with 14.
 */
package app.pool;

import androidx.core.util.Pools;

import util.SharedPool;

public abstract class PoolFactory {
   public static final SharedPool sharedPool = new SharedPool(14);

   public static Pool createPooled(int maxObjects, PoolableFactory factory) {
      Pool pool = new Pool(new Pools.SynchronizedPool(maxObjects), factory, sharedPool);

      return pool;
   }
}
