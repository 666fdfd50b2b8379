package app.log;

/**
 * Static entry points {@link #debug} and {@link #warn} that forward to the
 * installed {@link Logger2}, if any.
 */
public final class LogFacade {

    public static final LogFacade INSTANCE = new LogFacade();

    /** Delegate logger; when null, log calls are ignored */
    public Logger2 logger;

    public static void debug(String message, Object... data) {
        // The field is read once into a local, so a concurrent reset to null cannot cause a null
        // dereference.
        Logger2 l = INSTANCE.logger;
        if (l != null) {
            l.d(message, data);
        }
    }

    /**
     * If no logger is installed, the warning is silently dropped.
     */
    public static void warn(String message, Object... data) {
        Logger2 l = INSTANCE.logger;
        if (l != null) {
            l.w(message, data);
        }
    }
}
