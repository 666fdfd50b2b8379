/*
 * Packs an IDBindCallback with a failure code and message so the onFail call can be queued as a
 * Runnable and made later on whichever thread runs it.
 */
package app.analytics.internal;

import com.bytedance.applog.oneid.IDBindCallback;

public final class FailNotifier implements Runnable {
    public final IDBindCallback callback;
    public final int code;
    public final String message;

    public FailNotifier(IDBindCallback callback, int i, String str) {
        this.callback = callback;
        this.code = i;
        this.message = str;
    }

    @Override
    public final void run() {
        this.callback.onFail(this.code, this.message);
    }
}
