/*
 * Carries an error or log message together with an integer code. Static factories set the code by
 * severity: 0 for unknown, and 2 to 7 from verbose through debug, info, warning and error to
 * assertion. NO_INTERNET is a shared instance with code 1.
 */
package app.model;

import android.text.TextUtils;

public class AdError2 {

    public static final AdError2 NO_INTERNET = new AdError2(1, "No internet connection");
    public final String message;
    public final int code;

    /**
     * The priority argument is stored as the code, so code and severity are the same value.
     */
    public AdError2(int priority, String message) {
        code = priority;
        this.message = message;
    }

    /**
     * Builds "message - ExceptionClass: causeMessage" and omits the ": causeMessage" part when the
     * cause message is empty. For a null cause, or if building fails, it falls back to
     * unknown(message). A null message makes new StringBuilder throw, which also takes that
     * fallback.
     */
    public static AdError2 fromException(String message, Throwable cause) {
        if(cause!=null)try{
            StringBuilder sb= new StringBuilder(message);
            sb.append(" - ").append(cause.getClass().getName());
            String causeMessage=cause.getMessage();
            if(!TextUtils.isEmpty(causeMessage)){
                sb.append(": ").append(causeMessage);
            }
            return unknown(sb.toString());
        }catch (Throwable t){
            // ignored
        }
        return unknown(message);
    }

    public static AdError2 debug(String message){
        return new AdError2(3,message);
    }

    public static AdError2 info(String message){
        return new AdError2(4,message);
    }

    public static AdError2 error(String message){
        return new AdError2(6,message);
    }

    public static AdError2 verbose(String message){
        return new AdError2(2,message);
    }

    public static AdError2 assertion(String message){
        return new AdError2(7,message);
    }

    public static AdError2 warning(String message){
        return new AdError2(5,message);
    }

    public static AdError2 unknown(String message){
        return new AdError2(0,message);
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // For example, error("Timeout") prints as "(6) Timeout".
        return String.format("(%s) %s",code,message);
    }

}
