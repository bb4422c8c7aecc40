/*
 * Checks a one-slot pool built by FactoryPools.create. acquire calls the factory only when the
 * pool is empty. release marks the item's pool state as released and stores it, and a later
 * acquire returns that same item with the mark cleared. Item exposes its DefaultPoolState so the
 * test can read the released flag directly.
 */
package com.teldarel.myicons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools;

import app.util.pool.FactoryPools;
import app.util.pool.PoolState;

import org.junit.Test;

public class FactoryPoolsTest extends AppTest {

    static class Item implements FactoryPools.Poolable {
        final PoolState.DefaultPoolState state = new PoolState.DefaultPoolState();

        @Override
        public PoolState getPoolState() {
            return state;
        }
    }

    @Test
    public void poolMakesWhenEmptyAndHandsBackReleasedObjects() {
        final int[] made = {0};
        Pools.Pool<Item> pool = FactoryPools.create(1, new FactoryPools.Factory<Item>() {
            @Override
            public Item create() {
                made[0]++;
                return new Item();
            }
        });
        Item first = pool.acquire();
        assertEquals(1, made[0]);
        assertFalse(first.state.isReleased);
        assertTrue(pool.release(first));
        assertTrue(first.state.isReleased);
        assertSame(first, pool.acquire());
        assertFalse(first.state.isReleased);
        assertEquals(1, made[0]);

        Item second = pool.acquire();
        assertNotSame(first, second);
        assertEquals(2, made[0]);
        pool.release(first);
        // first fills the single slot, so releasing second returns false.
        assertFalse("a full pool keeps no more", pool.release(second));
    }
}
