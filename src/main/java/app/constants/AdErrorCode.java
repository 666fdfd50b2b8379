/*
 * Pairs each ad error with a fixed numeric code, 10000 to 10009, and a message. The message field
 * is mutable, so every holder of a constant sees the same current text.
 */
package app.constants;

public enum AdErrorCode {

    UNKNOWN(10000, "Unknown."),
    INVALID_REQUEST(10001, "Invalid Ad request."),
    NO_FILL(10002, "Ad request successful, but no ad returned due to lack of ad inventory."),
    NETWORK_ERROR(10003,"A network error occurred."),
    INTERNAL_ERROR(10004,"There was an internal error."),
    REQUEST_TIMES_ERROR(10005,"don't request multiple times, please create a new loader"),
    FEATURE_INIT_ERROR(10006,"Please initialize SDK."),
    FEATURE_DISABLE(10007,"Function not available."),

    OPERATION_ERROR(10008, "Operation error"),

    BID_FLOOR_ERROR(10009, "BidFloor error");

    private final int mCode;
    private String mMessage;


    AdErrorCode(int code, String msg) {
        mCode = code;
        mMessage = msg;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMessage;
    }

    /**
     * Enum constants are singletons, so this replaces the message process-wide for every later
     * caller of getMsg on this constant, not just for one error instance.
     */
    public void setMessage(String message) {
        mMessage = message;
    }
}
