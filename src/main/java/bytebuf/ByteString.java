/*
 * Wraps a byte array as a value: content is compared by bytes, the hash is cached, and it can be
 * digested, decoded as UTF-8 or Base64, lowered, printed as hex or written into a Buffer. Every
 * method only reads data; toByteArray hands out a copy, toAsciiLowercase copies before editing,
 * and write shares the array in a segment marked shared and not owner.
 */
package bytebuf;

import checks.ByteChecks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

/**
 * An immutable sequence of bytes.
 */
public class ByteString {
    public static final class Companion {
        // empty content, given by subclasses that keep their bytes elsewhere
        public static final byte[] EMPTY = new byte[0];
    }

    final byte[] data;
    // 0 until hashCode computes it
    transient int hash;

    public ByteString(byte[] data) {
        this.data = data;
    }

    public ByteString digest(String algorithm) throws NoSuchAlgorithmException {
        // An unknown algorithm name fails in MessageDigest.getInstance with
        // NoSuchAlgorithmException.
        return new ByteString(MessageDigest.getInstance(algorithm).digest(data));
    }

    public int size() {
        return data.length;
    }

    public byte getByte(int pos) {
        return data[pos];
    }

    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        // Swaps sides so the array overload checks both ranges against their own lengths.
        return other.rangeEquals(otherOffset, data, offset, byteCount);
    }

    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Comparing offset with length minus byteCount avoids overflowing offset plus byteCount;
        // with 4 bytes, offset 2 and byteCount 3 fail since 2 > 1.
        return offset >= 0 && offset <= data.length - byteCount
                && otherOffset >= 0 && otherOffset <= other.length - byteCount
                && ByteChecks.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
    }

    /**
     * Appends bytes offset..offset+byteCount to buffer as one segment sharing this string's array.
     */
    public void write(Buffer buffer, int offset, int byteCount) {
        BufferSegment segment = new BufferSegment(data, offset, offset + byteCount, true, false);
        // An empty buffer gets a one-segment ring pointing at itself; otherwise the segment goes
        // after the tail, head.prev.
        if (buffer.head == null) {
            segment.prev = segment.next = segment;
            buffer.head = segment;
        } else {
            buffer.head.prev.append(segment);
        }
        buffer.size += byteCount;
    }

    public String utf8() {
        return new String(data, StandardCharsets.UTF_8);
    }

    public String base64() {
        return Base64.getEncoder().encodeToString(data);
    }

    public byte[] toByteArray() {
        return data.clone();
    }

    /**
     * Returns this string with A-Z lowered; this itself when there is nothing to lower.
     */
    public ByteString toAsciiLowercase() {
        byte[] lowered = null;
        for (int i = 0; i < data.length; i++) {
            byte b = data[i];
            if (b < 'A' || b > 'Z') continue;
            if (lowered == null) lowered = data.clone();
            // Subtracting 'A' - 'a' (-32) adds 32, so 'Q' (81) becomes 'q' (113); the array is
            // copied only when the first capital is found.
            lowered[i] = (byte) (b - ('A' - 'a'));
        }
        return lowered == null ? this : new ByteString(lowered);
    }

    @Override
    public String toString() {
        if (data.length == 0) return "[size=0]";
        StringBuilder hex = new StringBuilder("[hex=");
        for (byte b : data) {
            // Two lowercase hex digits per byte, from its high and low nibble; bytes {1, -1} print
            // as [hex=01ff].
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.append(']').toString();
    }

    @Override
    public boolean equals(Object o) {
        return o == this
                || (o instanceof ByteString
                && ((ByteString) o).size() == data.length
                && ((ByteString) o).rangeEquals(0, data, 0, data.length));
    }

    @Override
    public int hashCode() {
        int result = hash;
        // Zero means not yet computed, so content whose hash is zero is rehashed on each call.
        if (result != 0) return result;
        return hash = Arrays.hashCode(data);
    }
}
