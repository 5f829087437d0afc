/*
 * Ties an AsyncTimeout to one socket. When the timeout fires, timedOut closes the socket.
 * newTimeoutException reports the expiry as a SocketTimeoutException carrying any given cause.
 */
package bytebuf;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

import okio.AsyncTimeout;
import support.IoSupport;

public final class SocketAsyncTimeout extends AsyncTimeout {
    public final Socket socket;

    public SocketAsyncTimeout(Socket socket) {
        this.socket = socket;
    }

    @Override public IOException newTimeoutException(IOException cause) {
        SocketTimeoutException ioe = new SocketTimeoutException("timeout");
        if (cause != null) {
            ioe.initCause(cause);
        }
        return ioe;
    }

    @Override public void timedOut() {
        // Exceptions from close are logged at WARNING and not propagated.
        try {
            socket.close();
        } catch (Exception e) {
            IoLog.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        } catch (AssertionError e) {
            // An AssertionError is only logged when IoSupport.isIgnorableSocketError accepts it;
            // any other is rethrown.
            if (IoSupport.isIgnorableSocketError(e)) {
                IoLog.logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
            } else {
                throw e;
            }
        }
    }
}
