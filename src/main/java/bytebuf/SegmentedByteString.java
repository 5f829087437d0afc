/*
 * Presents bytes spread over several arrays as one ByteString, using directory to map a logical
 * position to a segment and an offset inside it. Whole-content methods (digest, hashCode, flatten)
 * walk every segment in order and take the slice that directory gives for each. Range methods
 * (getByte, rangeEquals, write) first ask IoSupport.segmentIndex for the starting segment, then
 * step across segment borders. Text and array conversions flatten everything into a single
 * ByteString on each call. write hands the backing arrays themselves to new BufferSegments and
 * links them into the target Buffer.
 */
package bytebuf;

import checks.ByteChecks;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import support.ArraySupport;
import support.IoSupport;

/**
 * A {@link ByteString} which is backed by several byte arrays.
 *
 * <p>The first half of {@code directory} holds, for each segment, the cumulative byte count up to
 * and including that segment. The second half holds the offset in each segment where its data
 * begins.
 */
public final class SegmentedByteString extends ByteString {
    /**
     * Each array may hold more than its slice, so where the data starts inside each array comes
     * from the second half of directory, not from index 0.
     */
    public final transient byte[][] segments;
    /**
     * Holds 2 * segments.length entries. For example, slices of 3 and 5 bytes starting at offsets
     * 2 and 0 give [3, 8, 2, 0].
     */
    public final transient int[] directory;

    /**
     * Passes the shared empty ByteString to the superclass, so content-based methods here must be
     * overridden to read from segments.
     */
    public SegmentedByteString(byte[][] segments, int[] directory) {
        super(ByteString.Companion.EMPTY);
        this.segments = segments;
        this.directory = directory;
    }

    @Override
    public ByteString digest(String algorithm) throws NoSuchAlgorithmException {
        // The slice length for segment i is the cumulative count minus the previous one. With
        // directory [3, 8, 2, 0] this feeds 3 bytes from index 2, then 5 bytes from index 0.
        MessageDigest digest = MessageDigest.getInstance(algorithm);
        int pos = 0;
        int limit = segments.length;
        for (int i = 0, segmentPos; i < limit; i++) {
            segmentPos = directory[limit + i];
            int nextSegmentOffset = directory[i];
            digest.update(segments[i], segmentPos, nextSegmentOffset - pos);
            pos = nextSegmentOffset;
        }
        byte[] result = digest.digest();
        return new ByteString(result);
    }

    @Override
    public int size() {
        // The last cumulative count is the total length, so at least one segment must exist or
        // this indexing throws.
        return directory[segments.length - 1];
    }

    @Override
    public byte getByte(int pos) {
        // Checks pos against the total size before any segment lookup.
        ByteChecks.checkOffsetAndCount(directory[segments.length - 1], pos, 1L);
        int segment = IoSupport.segmentIndex(this, pos);
        // With directory [3, 8, 2, 0] and pos 4 in segment 1: segmentOffset is 3 and segmentPos is
        // 0, so the byte is segments[1][1].
        int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
        int segmentPos = directory[segments.length + segment];
        return segments[segment][(pos - segmentOffset) + segmentPos];
    }

    @Override
    public boolean rangeEquals(int offset, ByteString other, int otherOffset,
                               int byteCount) {
        // Checks bounds only on this side; bounds on the other side are left to other.rangeEquals.
        if (offset < 0 || offset > size() - byteCount) return false;

        int s = offset + byteCount;

        for (int i = IoSupport.segmentIndex(this, offset); offset < s; i++) {
            int segmentOffset = i == 0 ? 0 : directory[i - 1];
            int segmentSize = directory[i] - segmentOffset;
            int segmentPos = directory[segments.length + i];
            // stepSize stops at whichever comes first, the end of the range or the end of this
            // segment. With offset 2, byteCount 4 and directory [3, 8, 2, 0]: step 1 compares 1
            // byte from index 4 of segment 0, and step 2 compares 3 bytes from index 0 of segment
            // 1.
            int stepSize = Math.min(s, segmentOffset + segmentSize) - offset;
            int segmentStart = segmentPos + (offset - segmentOffset);
            if (!other.rangeEquals(otherOffset, segments[i], segmentStart, stepSize)) {
                return false;
            }
            otherOffset += stepSize;
            offset += stepSize;
        }

        return true;
    }

    @Override
    public boolean rangeEquals(int offset, byte[] other, int otherOffset,
                               int byteCount) {
        // Unlike the ByteString overload, this one also bounds the array side before any
        // comparison, so a bad otherOffset returns false.
        if (offset < 0
                || offset > size() - byteCount
                || otherOffset < 0
                || otherOffset > other.length - byteCount) {
            return false;
        }

        int s = offset + byteCount;

        for (int i = IoSupport.segmentIndex(this, offset); offset < s; i++) {
            int segmentOffset = i == 0 ? 0 : directory[i - 1];
            int segmentSize = directory[i] - segmentOffset;
            int segmentPos = directory[segments.length + i];
            int stepSize = Math.min(s, segmentOffset + segmentSize) - offset;
            int segmentStart = segmentPos + (offset - segmentOffset);
            if (!ByteChecks.arrayRangeEquals(segments[i], segmentStart, other, otherOffset, stepSize)) {
                return false;
            }
            otherOffset += stepSize;
            offset += stepSize;
        }

        return true;
    }

    @Override
    public boolean equals(Object o) {
        // Sizes are compared first, so the range comparison covers the whole content of both.
        return o == this
                || (o instanceof ByteString
                && ((ByteString) o).size() == size()
                && rangeEquals(0, (ByteString) o, 0, size()));
    }

    @Override
    public int hashCode() {
        // A stored 0 means "not yet computed", so content whose hash comes out 0 is recomputed on
        // each call.
        int result = hash;
        if (result != 0) return result;

        result = 1;
        int pos = 0;
        int limit = segments.length;
        for (int i = 0, segmentPos; i < limit; i++) {
            segmentPos = directory[limit + i];
            int nextSegmentOffset = directory[i];
            byte[] segment = segments[i];
            int segmentLimit = segmentPos + (nextSegmentOffset - pos);
            for (int k = segmentPos; k < segmentLimit; k++) {
                // Same 31-based fold as over a single array, using signed byte values, so the
                // result depends only on content, not on how the bytes are split.
                result = 31 * result + segment[k];
            }
            pos = nextSegmentOffset;
        }
        hash = result;

        return result;
    }

    /**
     * Writes the contents of this byte string to {@code buffer}.
     */
    @Override
    public void write(Buffer buffer, int offset, int byteCount) {
        int s = offset + byteCount;

        for (int i = IoSupport.segmentIndex(this, offset); offset < s; i++) {
            int segmentOffset = i == 0 ? 0 : directory[i - 1];
            int segmentSize = directory[i] - segmentOffset;
            int segmentPos = directory[segments.length + i];
            int stepSize = Math.min(s, segmentOffset + segmentSize) - offset;
            int segmentStart = segmentPos + (offset - segmentOffset);
            BufferSegment segment = new BufferSegment(segments[i], segmentStart,
                    segmentStart + stepSize, true, false);
            // The buffer's segments form a circular list. An empty buffer gets this segment linked
            // to itself; otherwise the segment is appended after head.prev, the tail.
            if (buffer.head == null) {
                segment.prev = segment.next = segment;
                buffer.head = segment;
            } else {
                buffer.head.prev.append(segment);
            }
            offset += stepSize;
        }

        // The size is added once for the whole range after all segments are linked.
        buffer.size += byteCount;
    }

    public byte[] flatten() {
        byte[] result = new byte[size()];

        int resultPos = 0;
        int pos = 0;
        int limit = segments.length;
        for (int i = 0, segmentPos; i < limit; i++) {
            segmentPos = directory[limit + i];
            int nextSegmentOffset = directory[i];
            byte[] segment = segments[i];
            int segmentSize = nextSegmentOffset - pos;
            // Copies each segment's slice into result at resultPos, so the output is the logical
            // content with no gaps.
            ArraySupport.copyInto(segment, result, resultPos, segmentPos, segmentPos + segmentSize);
            resultPos += segmentSize;
            pos = nextSegmentOffset;
        }

        return result;
    }

    /**
     * Builds a new flattened copy on every call; the conversions below each pay that cost.
     */
    public final ByteString toByteString() {
        return new ByteString(flatten());
    }

    @Override
    public String utf8() {
        return toByteString().utf8();
    }

    @Override
    public String base64() {
        return toByteString().base64();
    }

    @Override
    public byte[] toByteArray() {
        return flatten();
    }

    @Override
    public ByteString toAsciiLowercase() {
        return toByteString().toAsciiLowercase();
    }

    @Override
    public String toString() {
        return toByteString().toString();
    }
}
