package app.analytics.internal;

/**
 * Gives a value computed from the arguments passed.
 */
public interface ValueSupplier {
    Object get(Object[] args);
}
