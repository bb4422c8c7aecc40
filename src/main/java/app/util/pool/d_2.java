package app.util.pool;

/**
 * A pooled object's state, which FactoryPools flips as the object leaves and re-enters its pool.
 */
public abstract class d_2 {

    public static class b_2 extends d_2 {
        /**
         * True while the object is released to its pool.
         */
        public boolean a;
    }
}
