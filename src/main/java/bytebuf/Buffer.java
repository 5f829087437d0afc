package bytebuf;

/**
 * Bytes held in a circular list of segments.
 */
public final class Buffer {
    // first segment of the ring; head.prev is the tail
    public BufferSegment head;
    public long size;
}
