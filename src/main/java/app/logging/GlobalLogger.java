/*
 * Holds one process-wide logger, built lazily with double-checked locking so concurrent callers
 * create it once.
 */
package app.logging;

import com.smaato.sdk.core.log.LogLevel;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;

public abstract class GlobalLogger {

    public static final LogLevel DEFAULT_LEVEL = LogLevel.WARNING;

    /**
     * volatile so the assignment in initialize is seen by threads reading outside the lock.
     */
    public static volatile Logger instance = null;

    public static Logger getInstance() {
        if (instance == null) {
            synchronized (GlobalLogger.class) {
                if (instance == null) {
                    // First access without an earlier initialize uses WARNING.
                    initialize(DEFAULT_LEVEL);
                }
            }
        }
        return instance;
    }

    public static void initialize(LogLevel level) {
        Objects.requireNonNull(level);
        // Only the first call takes effect; later calls with another level keep the existing
        // logger.
        if (instance == null) {
            synchronized (GlobalLogger.class) {
                if (instance == null) {
                    // A release-mode dispatcher wrapping one Android logger at the requested
                    // level.
                    DispatchingLogger logger = new DispatchingLogger(DispatchingLogger.BuildType.RELEASE);
                    logger.addLogger(new AndroidLogger(level));
                    instance = logger;
                }
            }
        }
    }
}
