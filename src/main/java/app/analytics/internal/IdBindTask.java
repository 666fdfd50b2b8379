/*
 * Wraps an ID bind result with its callback as a Runnable; running it passes that stored result to
 * the callback's onSuccess, on whatever thread executes it.
 */
package app.analytics.internal;

import com.bytedance.applog.oneid.IDBindCallback;
import com.bytedance.applog.oneid.IDBindResult;

public final class IdBindTask implements Runnable {
    public final IDBindCallback callback;
    public final IDBindResult result;

    public IdBindTask(IDBindCallback callback, IDBindResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        callback.onSuccess(result);
    }
}
