/*
 * Tests the shared segment pool through its static take and recycle calls. The test first drains
 * the pool's bucket so it starts empty. A shared segment handed to recycle must not come back from
 * take. Once MAX_SIZE bytes' worth of segments fill the bucket, one more recycle is dropped, and
 * take returns the last segment accepted, with its link and limit reset.
 */
package bytebuf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class SegmentPoolTest {

    @Test
    public void recycledSegmentComesBackButSharedAndOverflowAreRefused() {
        AtomicReference<BufferSegment> bucket = SegmentPool.INSTANCE.getBucket();
        while (bucket.get() != null) SegmentPool.take();

        BufferSegment shared = new BufferSegment(new byte[8192], 0, 0, true, false);
        SegmentPool.recycle(shared);
        assertNotSame(shared, SegmentPool.take());

        BufferSegment last = null;
        for (int i = 0; i < SegmentPool.MAX_SIZE / 8192; i++) {
            last = new BufferSegment();
            SegmentPool.recycle(last);
        }
        SegmentPool.recycle(new BufferSegment()); // bucket full: dropped
        BufferSegment taken = SegmentPool.take();
        // The last segment recycled comes out first, which shows the extra one at the line above
        // was never added.
        assertSame(last, taken);
        assertNull(taken.next);
        assertEquals(0, taken.limit);
    }
}
