/* Stand-in for Google Play services' Task: a result that the stand-in services complete at once;
 * listeners run on the main thread, as with the real default executor. */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isComplete() { return true; }
    public boolean isCanceled() { return false; }
    public boolean isSuccessful() { return exception == null; }
    public Exception getException() { return exception; }

    public TResult getResult() {
        if (exception != null) throw new RuntimeExecutionException(exception);
        return result;
    }

    public <X extends Throwable> TResult getResult(Class<X> type) throws X {
        if (exception != null && type.isInstance(exception)) throw type.cast(exception);
        return getResult();
    }

    private Task<TResult> post(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (main == null) r.run(); else new Handler(main).post(r);
        return this;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> l) { return post(() -> l.onComplete(this)); }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> l) {
        return isSuccessful() ? post(() -> l.onSuccess(result)) : this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener l) {
        return isSuccessful() ? this : post(() -> l.onFailure(exception));
    }
}
