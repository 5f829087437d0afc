/*
 * Bounds and content checks on byte ranges.
 */
package checks;

public final class ByteChecks {
    /**
     * Throws when offset..offset+byteCount does not fit in size.
     */
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // The OR of two longs is negative when either is, and size - offset < byteCount avoids
        // computing offset + byteCount, which could overflow.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    public static boolean arrayRangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) return false;
        }
        return true;
    }
}
