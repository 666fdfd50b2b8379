/* Stand-in for UMP's FormError: an error code and message. */
package com.google.android.ump;

public class FormError {
    public interface ErrorCode { int INTERNAL_ERROR = 1, INTERNET_ERROR = 2, INVALID_OPERATION = 3, TIME_OUT = 4; }

    private final int errorCode;
    private final String message;
    public FormError(int errorCode, String message) { this.errorCode = errorCode; this.message = message; }
    public int getErrorCode() { return errorCode; }
    public String getMessage() { return message; }
}
