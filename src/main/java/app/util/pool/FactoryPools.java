package app.util.pool;

import android.util.Log;

import androidx.core.util.Pools;

/**
 * 对象复用池
 *
 * 向对象池中释放一个对象时，会先调用{@link Resetter#reset(Object)}，再放回池中
 */
public final class FactoryPools {
    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };

    /**
     * 创建一个固定大小的缓存池
     *
     * @param limit 缓存池能够复用的最大对象数量
     * @param factory 池中同类型对象创建工厂
     * @param <T> 池中的对象类型
     * @return 缓存池
     */
    public static <T extends Poolable> Pools.Pool<T> create(int limit, Factory<T> factory) {
        Pools.Pool<T> pool = new Pools.SimplePool<T>(limit);
        // The unchecked cast works because NO_OP_RESETTER never reads its argument, so objects
        // released to this pool go back unchanged.
        return new FactoryPool<T>(pool, factory, (Resetter<T>) (Resetter<?>) NO_OP_RESETTER);
    }

    public interface Poolable {
        /**
         * @return This instance's pool state.
         */
        PoolState getPoolState();
    }

    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Pools.Pool<T> delegate;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.delegate = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        // 从池中取出对象，池为空时由工厂创建
        @Override
        public T acquire() {
            // A null from the delegate means it had nothing to hand out, so the factory makes a
            // fresh object instead.
            T result = delegate.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            // Handing out clears the pool-state flag and release() sets it. Objects that are
            // not Poolable carry no flag.
            if (result instanceof Poolable) {
                ((PoolState.DefaultPoolState) ((Poolable) result).getPoolState()).isReleased = false;
            }
            return result;
        }

        // 重置对象后放回池中
        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((PoolState.DefaultPoolState) ((Poolable) instance).getPoolState()).isReleased = true;
            }
            // The object is reset before it re-enters the delegate, so anything later taken from
            // the pool has already been reset.
            resetter.reset(instance);
            return delegate.release(instance);
        }
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    /**
     * Allows new instances of a class to be created when not available in the pool.
     *
     * @param <T> The type of the new instance.
     */
    public interface Factory<T> {
        T create();
    }

    private static final String TAG = "FactoryPools";


}
