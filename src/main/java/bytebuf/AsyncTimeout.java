package bytebuf;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * A timeout watched by a background thread: call enter before a timed operation and exit after
 * it. If the operation is still running when its time runs out, the watchdog calls timedOut.
 */
public class AsyncTimeout extends Timeout {
    // Sentinel of the queue of entered timeouts, sorted by timeoutAt. Guarded by AsyncTimeout.class.
    private static AsyncTimeout head;

    private boolean inQueue;
    private AsyncTimeout next;
    private long timeoutAt;

    public final void enter() {
        if (inQueue) throw new IllegalStateException("Unbalanced enter/exit");
        long timeoutNanos = timeoutNanos();
        if (timeoutNanos == 0) return; // no limit, nothing to watch
        inQueue = true;
        scheduleTimeout(this, timeoutNanos);
    }

    /**
     * Returns true if the timeout ran out before this call.
     */
    public final boolean exit() {
        if (!inQueue) return false;
        inQueue = false;
        return cancelScheduledTimeout(this);
    }

    /**
     * Called on the watchdog thread when the time runs out.
     */
    protected void timedOut() {
    }

    protected IOException newTimeoutException(IOException cause) {
        InterruptedIOException e = new InterruptedIOException("timeout");
        if (cause != null) {
            e.initCause(cause);
        }
        return e;
    }

    private static synchronized void scheduleTimeout(AsyncTimeout node, long timeoutNanos) {
        if (head == null) {
            head = new AsyncTimeout();
            new Watchdog().start();
        }
        node.timeoutAt = System.nanoTime() + timeoutNanos;
        AsyncTimeout prev = head;
        while (prev.next != null && prev.next.timeoutAt - node.timeoutAt <= 0) {
            prev = prev.next;
        }
        node.next = prev.next;
        prev.next = node;
        if (prev == head) {
            // a new earliest timeout: wake the watchdog so it waits for this one
            AsyncTimeout.class.notify();
        }
    }

    /**
     * Returns true if node is no longer queued, i.e. the watchdog already took it.
     */
    private static synchronized boolean cancelScheduledTimeout(AsyncTimeout node) {
        for (AsyncTimeout prev = head; prev != null; prev = prev.next) {
            if (prev.next == node) {
                prev.next = node.next;
                node.next = null;
                return false;
            }
        }
        return true;
    }

    private static final class Watchdog extends Thread {
        Watchdog() {
            super("bytebuf Watchdog");
            setDaemon(true);
        }

        @Override
        public void run() {
            while (true) {
                AsyncTimeout timedOut;
                try {
                    synchronized (AsyncTimeout.class) {
                        timedOut = awaitTimeout();
                    }
                } catch (InterruptedException ignored) {
                    continue;
                }
                // outside the lock, so timedOut may take its time
                if (timedOut != null) {
                    timedOut.timedOut();
                }
            }
        }
    }

    /**
     * Removes and returns the first timeout once it has run out; null after a wait.
     */
    private static AsyncTimeout awaitTimeout() throws InterruptedException {
        AsyncTimeout node = head.next;
        if (node == null) {
            AsyncTimeout.class.wait();
            return null;
        }
        long waitNanos = node.timeoutAt - System.nanoTime();
        if (waitNanos > 0) {
            AsyncTimeout.class.wait(waitNanos / 1000000L, (int) (waitNanos % 1000000L));
            return null;
        }
        head.next = node.next;
        node.next = null;
        return node;
    }
}
