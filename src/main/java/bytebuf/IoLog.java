/*
 * Shares one java.util.logging Logger named "bytebuf".
 */
package bytebuf;

import java.util.logging.Logger;

public final class IoLog {
    public static final Logger logger = Logger.getLogger("bytebuf");
}
