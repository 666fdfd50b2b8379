/*
 * Writes log messages to the Android system log, keeping the minimum level held by LeveledLogger.
 * print breaks each message at newlines, then into pieces of at most 4000 characters, and sends
 * each piece to android.util.Log.println with the priority mapped from the message's level.
 * isLoggable admits levels whose ordinal is at or above the configured one.
 */
package app.logging;

import com.smaato.sdk.core.log.LogLevel;
import com.smaato.sdk.core.util.Objects;

public class AndroidLogger extends LeveledLogger {

    public AndroidLogger(LogLevel level) {
        super(level);
    }

    public final int levelToPriority(LogLevel level) {
        switch (level) {
            case DEBUG:
                return android.util.Log.DEBUG;
            case ERROR:
                return android.util.Log.ERROR;
            case INFO:
                return android.util.Log.INFO;
            case WARNING:
                return android.util.Log.WARN;
            default:
                // Any level outside the four mapped ones fails here, so print throws for it too.
                throw new IllegalArgumentException("Unknown level: " + level);
        }
    }

    public final String checkTag(String tag) {
        Objects.requireNonNull(tag);

        return tag;
    }

    @Override
    public boolean isLoggable(LogLevel level) {
        Objects.requireNonNull(level);

        return level.ordinal() >= getLevel().ordinal();
    }

    @Override
    public void print(LogLevel level, String tag, String message) {
        Objects.requireNonNull(level);
        Objects.requireNonNull(tag);
        Objects.requireNonNull(message);
        final String checkedTag = checkTag(tag);

        // Print each line separately, split into chunks of at most 4000 characters
        int st = 0;
        int len = message.length();
        while (st < len) {
            int newLinePos = message.indexOf('\n', st);
            // With no newline left, the line runs to the message end; e.g. "ab\ncd" prints "ab",
            // then "cd".
            int end = newLinePos == -1 ? len : newLinePos;
            // do-while so an empty line between two newlines still prints one empty piece; an
            // empty message prints nothing.
            do {
                int next = Math.min(end, st + 4000);
                String part = message.substring(st, next);
                android.util.Log.println(levelToPriority(level), checkedTag, part);
                st = next;
            } while (st < end);
            // Steps past the newline itself.
            st++;
        }
    }
}
