/*
 * Base for loggers with a non-null minimum level fixed at construction, leaving to subclasses how
 * it filters messages and how they are written.
 */
package app.logging;

import com.smaato.sdk.core.log.LogLevel;
import com.smaato.sdk.core.util.Objects;

public abstract class LeveledLogger {

    public final LogLevel level;

    public LeveledLogger(LogLevel level) {
        Objects.requireNonNull(level);
        this.level = level;
    }

    public final LogLevel getLevel() {
        return level;
    }

    public abstract boolean isLoggable(LogLevel level);

    public abstract void print(LogLevel level, String tag, String message);

}
