/*
 * Makes AbstractResolvableFuture completable by any caller: create returns a pending future, and
 * set, setException or setFuture resolve it.
 */
package futures;

import androidx.concurrent.futures.AbstractResolvableFuture;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * 可由调用方手动设置结果的 Future。
 */
public final class SettableFutureImpl extends AbstractResolvableFuture {

    public static SettableFutureImpl create() {
        return new SettableFutureImpl();
    }

    /**
     * These overrides pass straight to AbstractResolvableFuture and return its result unchanged.
     */
    @Override
    public boolean set(Object value) {
        // Returns true only for the call that completes the future; later completion attempts
        // return false.
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }

    @Override
    public boolean setFuture(ListenableFuture future) {
        return super.setFuture(future);
    }
}
