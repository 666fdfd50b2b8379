/* Stand-in for Google Play services' Tasks: makes completed tasks. */
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {}
    public static <T> Task<T> forResult(T result) { return new Task<>(result, null); }
    public static <T> Task<T> forException(Exception e) {
        if (e == null) throw new NullPointerException("Exception must not be null");
        return new Task<>(null, e);
    }
}
