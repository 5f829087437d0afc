package bytebuf;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A collection of unused segments kept for reuse.
 *
 * This pool is a thread-safe static singleton.
 */
public final class SegmentPool {
    /**
     * Shared pool instance; take and recycle reach it only through getBucket.
     */
    public static final SegmentPool INSTANCE = new SegmentPool();

    /**
     * Per-bucket cap in bytes. The head segment's limit holds the bucket's running total, and
     * recycle adds 8192 per push, so a bucket holds at most 8 segments.
     */
    static final int MAX_SIZE = 64 * 1024; // 64 KiB.

    public static final BufferSegment EMPTY = new BufferSegment(new byte[]{}, 0, 0, false, false);

    public static final AtomicReference<BufferSegment>[] hashBuckets;
    public static final int HASH_BUCKETS;

    static {
        int processors = Runtime.getRuntime().availableProcessors();
        // Rounds down to a power of two so that getBucket can mask instead of using modulo.
        // Examples: 4 processors give 7, which becomes 4; 1 processor gives 1.
        HASH_BUCKETS = Integer.highestOneBit(processors * 2 - 1);

        AtomicReference<BufferSegment>[] buckets =
                (AtomicReference<BufferSegment>[]) new AtomicReference[HASH_BUCKETS];
        for (int i = 0; i < HASH_BUCKETS; i++) {
            buckets[i] = new AtomicReference<BufferSegment>();
        }

        hashBuckets = buckets;
    }

    /**
     * Returns a non-shared segment.
     */
    public static final BufferSegment take() {
        AtomicReference<BufferSegment> bucket = INSTANCE.getBucket();
        // EMPTY doubles as a lock marker. While it sits in the bucket, other takes allocate and
        // recycles give up.
        BufferSegment first = bucket.getAndSet(EMPTY);

        if (first == EMPTY) {
            // Another take holds this bucket. Allocate a new segment.
            return new BufferSegment();
        } else if (first == null) {
            // The bucket was empty. Release it and allocate a new segment.
            bucket.set(null);
            return new BufferSegment();
        } else {
            // We took the segment. Replace the bucket.
            bucket.set(first.next);
            // Clear the link and the running total that limit held while pooled, so callers get a
            // detached, empty segment.
            first.next = null;
            first.limit = 0;
            return first;
        }
    }

    /**
     * Replenishes the pool by accepting a segment for future reuse. Call this only when this
     * segment has neither a {@link BufferSegment#prev prev} nor {@link BufferSegment#next next} reference;
     * otherwise an {@link IllegalArgumentException} is thrown.
     */
    public static final void recycle(BufferSegment segment) {
        if (!(segment.next == null && segment.prev == null)) throw new IllegalArgumentException("Failed requirement.");
        if (segment.shared) {
            return; // This segment cannot be recycled.
        }
        AtomicReference<BufferSegment> bucket = INSTANCE.getBucket();
        BufferSegment first = bucket.get();
        if (first == EMPTY) {
            return; // A take operation is imminent. Don't race to recycle.
        }
        // An empty bucket counts as 0 bytes.
        int firstLimit = first != null ? first.limit : 0;
        if (firstLimit >= MAX_SIZE) {
            return; // Pool is full.
        }

        segment.next = first;
        segment.pos = 0;
        // The new head carries the bucket total, e.g. 16384 when pushed onto a head holding 8192.
        segment.limit = firstLimit + BufferSegment.SIZE;
        // If another thread changed the bucket meanwhile, the segment is dropped rather than
        // retried.
        if (!bucket.compareAndSet(first, segment)) {
            // We were unable to push the element into the bucket. Reset next.
            segment.next = null;
        }
    }

    public final AtomicReference<BufferSegment> getBucket() {
        Thread current = Thread.currentThread();
        // The mask is valid only because HASH_BUCKETS is a power of two.
        return hashBuckets[((int) (current.getId() & (HASH_BUCKETS - 1)))];
    }

}
