package app.notifier;

import android.os.Handler;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.util.notifier.OOO0_2;

/**
 * A notifier that does not deliver the value immediately
 * after it was set, but with some delay.
 * If another value is set before the delayed notification takes place,
 * nothing is delivered for the previous value.
 *
 * The delayed value is delivered on the Looper defined by the passed-in Handler.
 */
public class DelayedValueNotifier extends OOO0_2 {

  public final Handler handler;
  public final long delayMillis;
  public Runnable pendingRunnable;
  public final Consumer cancelCallback;

  public DelayedValueNotifier(Object value, Handler handler, long delayMillis) {
    super(value);

    // A null handler is rejected at construction.
    this.handler = Objects.requireNonNull(handler);
    this.delayMillis = delayMillis;
    // Cancelling removes the runnable from this same handler and clears pendingRunnable.
    this.cancelCallback = (Consumer<Runnable>) runnable -> cancelPending(handler, runnable);
  }

  @Override
  public void newValue(final Object value) {
    // Cancel and repost happen under the inherited OOO0 lock, so concurrent calls leave at most
    // one runnable pending.
    synchronized (OOO0) {
      // Any value not yet delivered is discarded, so only the latest value arrives.
      Objects.onNotNull(pendingRunnable, cancelCallback);

      pendingRunnable = new Runnable() {
        @Override
        public void run() {
          deliverValue(value);
        }
      };
      // Delivery runs after delayMillis on the handler's looper, outside the lock; pendingRunnable
      // is not cleared after it runs.
      handler.postDelayed(pendingRunnable, delayMillis);
    }
  }

  private void cancelPending(final Handler handler, final Runnable runnable) {
    handler.removeCallbacks(runnable);
    pendingRunnable = null;
  }

  private void deliverValue(final Object value) {
    super.newValue(value);
  }
}
