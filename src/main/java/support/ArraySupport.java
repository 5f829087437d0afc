/*
 * Copies a half-open byte range with System.arraycopy; the length is endIndex minus startIndex, so
 * 2 to 5 copies three bytes.
 */
package support;

public final class ArraySupport {
    /**
     * Copies source[startIndex..endIndex) into destination at destinationOffset.
     */
    public static void copyInto(byte[] source, byte[] destination, int destinationOffset, int startIndex, int endIndex) {
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
    }
}
