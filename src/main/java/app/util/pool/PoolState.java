package app.util.pool;

/**
 * A pooled object's state, which FactoryPools flips as the object leaves and re-enters its pool.
 */
public abstract class PoolState {

    public static class DefaultPoolState extends PoolState {
        /**
         * True while the object is released to its pool.
         */
        public boolean isReleased;
    }
}
