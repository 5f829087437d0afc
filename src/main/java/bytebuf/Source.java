/*
 * Declares a byte origin that reads into a Buffer, exposes a Timeout and closes.
 */
package bytebuf;

import java.io.Closeable;
import java.io.IOException;

import okio.Timeout;

public interface Source extends Closeable {
    long read(Buffer sink, long byteCount) ;
    Timeout timeout();
    void close() throws IOException;
}
