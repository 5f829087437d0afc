/*
 * Declares a byte destination that takes data from a Buffer, flushes, times out and closes.
 */
package bytebuf;

import java.io.Closeable;
import java.io.Flushable;

import okio.Timeout;

public interface Sink extends Closeable, Flushable {
    void write(Buffer buffer, long byteCount);
    void flush();
    Timeout timeout();
    void close();
}
