package app.config;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Configuration for logging, created through the inner {@link Builder}.
 */
public class LogConfig {

    // ── Field copies from the Builder ──

    public String namePrefix = "";
    /**
     * These initializers run first, then the constructor overwrites every field. The Builder's
     * defaults are the ones that take effect.
     */
    public String logDirectory;
    public int maxFileCount = 100;
    public int backupCount = 2;
    /**
     * 604800 seconds is seven days (7 × 24 × 3600).
     */
    public int maxAgeSeconds = 604800;
    public boolean logToFile = true;
    public boolean logToConsole = true;
    public int maxRetries = 2;
    public boolean debugMode = false;

    // ── Constructors ─────────────────────────────────────────────────────────────

    /** Public constructor that copies all Builder fields. */
    public LogConfig(Builder builder) {
        namePrefix = Builder.getNamePrefix(builder);
        logDirectory = Builder.getLogDirectory(builder);
        maxFileCount = Builder.getMaxFileCount(builder);
        backupCount = Builder.getBackupCount(builder);
        // Read directly because the Builder has no getter for this field.
        maxAgeSeconds = builder.maxAgeSeconds;
        logToFile = Builder.getLogToFile(builder);
        logToConsole = Builder.getLogToConsole(builder);
        maxRetries = Builder.getMaxRetries(builder);
        debugMode = Builder.getDebugMode(builder);
    }

    // ── Builder ──────────────────────────────────────────────────────────────────

    public static class Builder {

        // ── Builder-specific field ───────────────────────────────────────────────

        public final String logTag = "Log";

        // ── Logging fields ───────────────────────────────────────────────────────

        public final Context appContext;
        public String namePrefix = "";
        public String logDirectory;
        public int maxFileCount = 100;
        public int backupCount = 2;
        /**
         * The seven-day default that actually reaches LogConfig.
         */
        public int maxAgeSeconds = 604800;
        public boolean logToFile = true;
        public boolean logToConsole = true;
        public int maxRetries = 2;
        public boolean debugMode = false;

        // ── Field getters (called from LogConfig constructor) ─────────────────────

        public static String getNamePrefix(Builder builder) {
            return builder.namePrefix;
        }

        public static String getLogDirectory(Builder builder) {
            return builder.logDirectory;
        }

        public static int getMaxFileCount(Builder builder) {
            return builder.maxFileCount;
        }

        public static int getBackupCount(Builder builder) {
            return builder.backupCount;
        }

        public static boolean getLogToFile(Builder builder) {
            return builder.logToFile;
        }

        public static boolean getLogToConsole(Builder builder) {
            return builder.logToConsole;
        }

        public static int getMaxRetries(Builder builder) {
            return builder.maxRetries;
        }

        public static boolean getDebugMode(Builder builder) {
            return builder.debugMode;
        }

        // ── Constructor ──────────────────────────────────────────────────────────

        /**
         * Creates a new Builder with the given context.
         */
        public Builder(Context context) {
            appContext = context; // store the context
            // The context must be non-null. logTag is already set because field initializers run
            // before the constructor body, so this gives, for example, <filesDir>/Log.
            logDirectory = context.getFilesDir().getAbsolutePath() + File.separator + logTag; // default log directory under app files
        }

        /**
         * Builds a {@link LogConfig} instance.
         * <p>
         * If {@code logDirectory} is empty, it is set to a fallback under the app cache directory.
         *
         * @return a new LogConfig
         */
        public LogConfig build() {
            // TextUtils.isEmpty is true for both null and "", so either triggers the cache
            // fallback. This only happens if a caller clears the default.
            if (TextUtils.isEmpty(logDirectory)) {
                // Written back to the Builder, so later build calls reuse this path.
                logDirectory = new File(appContext.getCacheDir(), "Log").getAbsolutePath();
            }
            // Fields are copied now, so later Builder changes do not affect this config.
            return new LogConfig(this);
        }
    }
}
