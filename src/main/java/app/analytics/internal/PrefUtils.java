/*
 * Static helpers: one starts a StringBuilder with the given text, the other writes a single string
 * preference through apply(), which commits asynchronously.
 */
package app.analytics.internal;

import android.content.SharedPreferences;

public abstract class PrefUtils {

    public static StringBuilder startBuilder(String unionId) {
        return new StringBuilder().append(unionId);
    }

    public static void putStringPref(SharedPreferences pref, String param, String value) {
        pref.edit().putString(param, value).apply();
    }
}
