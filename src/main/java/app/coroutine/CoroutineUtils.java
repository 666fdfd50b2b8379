/*
 * Helpers that start a suspending block as a cancellable coroutine and resume continuations
 * through the dispatcher. If anything throws while starting or resuming, the completion
 * continuation is resumed with a failure result and the throwable is then rethrown to the caller.
 */
package app.coroutine;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import app.result.FailureBox;
import app.result.ResultBox;

/**
 * Utility methods for starting coroutines
 */
public abstract class CoroutineUtils {
  /**
   * Drops the cancellation handler when the bit with value 4 is set in mask, so mask 6 passes null
   * and mask 2 keeps onCancellation. The last argument is ignored.
   */
  public static void startCoroutineCancellableDefault(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int mask, Object unused) {
    CoroutineUtils.startCoroutineCancellable(
            block,
            receiver,
            completion,
            (mask & 4) != 0 ?  null: onCancellation);
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

  /**
   * Never returns normally: it resumes the continuation with a failure wrapping the throwable,
   * then throws that same throwable unchecked.
   */
  public static final void resumeWithException(Continuation continuation, Throwable throwable) {
    try {
      ResultBox.Companion result =
          ResultBox.Companion;
      continuation.resumeWith(ResultBox.constructor_impl(FailureBox.createFailure(throwable)));
      throw throwable;
    } catch (Throwable catchedThrowable) {
      throw rethrow(catchedThrowable);
    }
  }

  public static final void resumeCancellably(Continuation continuation, Continuation completion) {
    try {
      // The continuation is intercepted first so that the resume below goes through its
      // dispatcher, not the current thread.
      Continuation intercepted = IntrinsicsKt.intercepted(continuation);
      ResultBox.Companion result =
          ResultBox.Companion;
      // Resumes with Unit through the defaulted variant and passes null as the cancellation
      // handler.
      DispatchedContinuationKt.resumeCancellableWith$default(intercepted,
          ResultBox.constructor_impl(Unit.INSTANCE), null, 2, null);
    } catch (Throwable catchedThrowable) {
      // After the completion has been failed, resumeWithException still rethrows, so the caller
      // sees the error too.
      resumeWithException(completion, catchedThrowable);
    }
  }

  public static final void startCoroutineCancellable(
      Function2 block,
      Object receiver,
      Continuation completion,
      Function1 onCancellation) {
    try {
      // Builds the coroutine without starting it, and wraps it in the context's interceptor so
      // that the first step is dispatched.
      Continuation cancellableContinuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(
          block, receiver, completion));
      ResultBox.Companion result =
          ResultBox.Companion;
      DispatchedContinuationKt.resumeCancellableWith(cancellableContinuation, ResultBox.constructor_impl(Unit.INSTANCE), onCancellation);
    } catch (Throwable catchedThrowable) {
      resumeWithException(completion, catchedThrowable);
    }
  }
}
