/*
 * Holds a static, non-final empty-string default that callers can reassign.
 */
package app.model;

public abstract class Defaults {
    public static String EMPTY="";
}
