/*
 * A mutable pair of an untyped value and a boolean flag, both public.
 */
package app.analytics.internal;

public class ValueHolder {

    public Object value = null;
    public boolean flag = false;
}
