package support;

import java.util.Arrays;

import bytebuf.SegmentedByteString;

public final class IoSupport {
    /**
     * Index of the segment holding byte pos: the first whose cumulative count exceeds pos.
     */
    public static int segmentIndex(SegmentedByteString s, int pos) {
        int i = Arrays.binarySearch(s.directory, 0, s.segments.length, pos + 1);
        return i >= 0 ? i : ~i;
    }

    /**
     * Android can throw an AssertionError from socket calls (getsockname failed) that is really
     * an I/O error.
     */
    public static boolean isIgnorableSocketError(AssertionError e) {
        return e.getCause() != null && e.getMessage() != null && e.getMessage().contains("getsockname failed");
    }
}
