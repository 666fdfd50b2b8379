package di;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.util.Objects;

/**
 * Class factory wrapper that always returns the same instance: the first object produced by
 * the delegate factory is cached and handed out on every later call.
 */
public final class ScopedFactory implements ClassFactory {

    /**
     * Sentinel distinct from any value the delegate is expected to return, so a null result is
     * cached too rather than created again.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile ClassFactory delegate;
    public volatile Object cachedValue = UNINITIALIZED;

    /**
     * Creates a scoped wrapper for a given factory. If the factory is already scoped, it will
     * be returned as is.
     *
     * @param delegate The class factory to wrap
     * @return The wrapper class factory
     */
    public static ClassFactory scoped(ClassFactory delegate) {
        Objects.requireNonNull(delegate);
        if (delegate instanceof ScopedFactory) {
            // If already scoped, do not stack more ScopedFactory instances
            return delegate;
        }
        else {
            return new ScopedFactory(delegate);
        }
    }

    public ScopedFactory(ClassFactory delegate) {
        this.delegate = Objects.requireNonNull(delegate);
    }

    /**
     * Gets an object bound to this class factory, creating it on the first call through the
     * delegate class factory. The same instance will be returned for the rest of time.
     *
     * @param constructor The constructor passed on to the delegate factory
     * @return the bound object
     */
    @Override
    public Object get(final DiConstructor constructor) {
        // Double-checked locking: the volatile field is read once without the lock, so calls after
        // the first stay lock-free.
        Object result = cachedValue;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = cachedValue;
                if (result == UNINITIALIZED) {
                    result = delegate.get(constructor);
                    // The delegate may call back into this factory on the same thread, since
                    // synchronized is reentrant, and fill the cache first. A different object
                    // there would mean two instances escaped.
                    final Object curCachedValue = cachedValue;
                    if (curCachedValue != UNINITIALIZED && curCachedValue != result) {
                        throw new IllegalStateException("Scoped provider was invoked recursively " +
                                "returning different results: " + curCachedValue + " & " + result + ". " +
                                "This is likely due to a circular dependency.");
                    }
                    cachedValue = result;
                    // The delegate is released once the value is cached, because get no longer
                    // reads it after that.
                    delegate = null;
                }
            }
        }
        return result;
    }
}
