/*
 * Checks ObjectPool's resize rules: shrinking the pool to zero leaves nothing to acquire, and a
 * bitmap handed out before a resize stays usable until it is given back.
 */
package com.appsee;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectPoolTest {

    @Test
    public void shrinkingThePoolToNothingFreesEveryBuffer() {
        ObjectPool pool = new ObjectPool(2, 4, 4);
        pool.resize(0, 4, 4);
        assertNull(pool.acquire());
    }

    @Test
    public void aBufferInUseOutlivesAResizeUntilItIsRecycled() {
        ObjectPool pool = new ObjectPool(1, 4, 4);
        RecyclableBitmap inUse = pool.acquire();
        // resize takes the same three arguments as the constructor; the buffer acquired before
        // this call is still held by the test.
        pool.resize(1, 8, 8);
        assertFalse(inUse.getBitmap().isRecycled());

        // Giving back a buffer acquired before the resize clears its bitmap, as the null check
        // below shows.
        pool.recycle(inUse);
        assertNull(inUse.getBitmap());
    }
}
