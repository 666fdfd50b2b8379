/*
 * Lets timeouts travel as the HTTP exception type, with status fixed at 408 and only the message
 * supplied by the caller.
 */
package app.analytics.internal;

import com.bytedance.applog.network.RangersHttpException;

/**
 * RequestTimeoutException
 * 超时异常，状态码 408
 */
public class RequestTimeoutException extends RangersHttpException {
    public RequestTimeoutException(String message) {
        super(408, message);
    }
}
