/*
 * Checks that a string split over several byte arrays acts like the flat ByteString with the same
 * contents. It covers equality both ways, hashing, digest, text and base64 forms, single bytes and
 * range comparisons. It also copies a slice into a Buffer and reads it back by walking the
 * buffer's ring of segments.
 */
package bytebuf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SegmentedByteStringTest {
    private static final String TEXT = "Hello, World!";

    // "Hel" | "lo, W" | "orld!", each placed after some padding in its array
    private static SegmentedByteString segmented() {
        byte[][] segments = {"xHel".getBytes(), "yylo, W".getBytes(), "orld!".getBytes()};
        // The first three ints are running end offsets in the logical string (3, 8, 13). The last
        // three are where each segment's bytes start in its array (1, 2, 0). For example, "lo, W"
        // is logical bytes 3..7, read from the second array starting at index 2.
        return new SegmentedByteString(segments, new int[]{3, 8, 13, 1, 2, 0});
    }

    @Test
    public void readsAcrossSegmentsLikeTheFlatString() throws Exception {
        SegmentedByteString s = segmented();
        ByteString flat = new ByteString(TEXT.getBytes(StandardCharsets.UTF_8));

        assertEquals(13, s.size());
        assertTrue(s.equals(flat));
        assertTrue(flat.equals(s));
        assertFalse(s.equals(new ByteString("Hello, World?".getBytes())));
        assertEquals(flat.hashCode(), s.hashCode());
        assertEquals(flat.digest("SHA-256"), s.digest("SHA-256"));
        assertEquals(TEXT, s.utf8());
        assertEquals(flat.base64(), s.base64());
        assertEquals("hello, world!", s.toAsciiLowercase().utf8());
        // Index 2 is the last byte of the first segment and index 3 is the first byte of the
        // second, so these two lines test the boundary lookup.
        assertEquals('l', s.getByte(2));
        assertEquals('l', s.getByte(3));
        assertEquals('!', s.getByte(12));
        // offset 2..8 spans all three segments
        assertTrue(s.rangeEquals(2, flat, 2, 6));
        assertTrue(s.rangeEquals(2, "llo, Wo".getBytes(), 0, 7));
        assertFalse(s.rangeEquals(2, "llo, Wx".getBytes(), 0, 7));
        // Offset 10 plus 4 bytes goes past size 13, so the comparison is false instead of reading
        // out of range.
        assertFalse(s.rangeEquals(10, flat, 0, 4));
    }

    @Test
    public void writesPartIntoBuffer() {
        Buffer buffer = new Buffer();
        // Offset 2 with byte count 7 should copy "llo, Wo", which takes bytes from all three
        // arrays.
        segmented().write(buffer, 2, 7);

        assertEquals(7, buffer.size);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferSegment seg = buffer.head;
        // The buffer's segments form a circular list, so the walk stops when it gets back to head
        // rather than at null.
        do {
            out.write(seg.data, seg.pos, seg.limit - seg.pos);
            seg = seg.next;
        } while (seg != buffer.head);
        assertArrayEquals("llo, Wo".getBytes(), out.toByteArray());
    }
}
