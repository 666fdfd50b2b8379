package app.constants;

/**
 * Abstract holder of a static constant.
 */
public abstract class Constants {

    /**
     * Compile-time constant, so callers inline it and must be recompiled if it changes.
     */
    public static final int DEFAULT_INDEX = 0;
}
