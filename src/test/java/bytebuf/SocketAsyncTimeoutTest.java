/*
 * Checks that SocketAsyncTimeout closes its socket when an operation runs between enter and exit
 * for longer than the set timeout. A loopback server and client are paired. A quick enter/exit
 * leaves the socket open and exit returns false. A blocking read on a silent peer is cut off by
 * the close, and exit then reports true.
 */
package bytebuf;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class SocketAsyncTimeoutTest {

    /**
     * The 10 s JUnit limit makes the test fail rather than hang if the watchdog never closes the
     * socket.
     */
    @Test(timeout = 10000)
    public void closesSocketWhoseReadOutlivesTimeout() throws Exception {
        // Port 0 picks a free ephemeral port, with backlog 1 on the loopback address.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket client = new Socket(server.getInetAddress(), server.getLocalPort());
             Socket peer = server.accept()) {
            SocketAsyncTimeout timeout = new SocketAsyncTimeout(client);
            timeout.timeout(200, TimeUnit.MILLISECONDS);

            // an operation that ends in time leaves the socket open
            timeout.enter();
            assertFalse(timeout.exit());
            assertFalse(client.isClosed());

            timeout.enter();
            try {
                // The read blocks because nothing is ever sent. After 200 ms the socket is closed
                // under it, which makes the read throw IOException.
                client.getInputStream().read(); // the peer never writes
                fail();
            } catch (IOException expected) {
            }
            assertTrue(timeout.exit());
            assertTrue(client.isClosed());
        }
    }
}
