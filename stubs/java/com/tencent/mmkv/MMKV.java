/* Stand-in for Tencent MMKV (its native library cannot load on a JVM): each MMKV id is a
 * SharedPreferences file "mmkv_<id>" holding every value as text, so any decode reads what the
 * last encode of that key wrote. The context comes from initialize or, if that was never called,
 * from the running process; with neither, values live in memory only. */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.HashMap;
import java.util.Map;

public class MMKV {
    private static Context context;
    private static final Map<String, MMKV> opened = new HashMap<>();

    private final String id;
    private SharedPreferences prefs;
    private final Map<String, String> memory = new HashMap<>();

    private MMKV(String id) { this.id = id; }

    /**
     * Only records the application context and returns the files/mmkv path, whereas MMKV's
     * initialize also loads its native library.
     */
    public static synchronized String initialize(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    /**
     * Works even when initialize was never called, keeping one instance per id, whereas MMKV's
     * mmkvWithID throws IllegalStateException before initialize.
     */
    public static synchronized MMKV mmkvWithID(String mmapID) {
        MMKV kv = opened.get(mmapID);
        if (kv == null) opened.put(mmapID, kv = new MMKV(mmapID));
        return kv;
    }

    private static synchronized Context context() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException | RuntimeException ignored) { }
        }
        return context;
    }

    private synchronized SharedPreferences prefs() {
        if (prefs == null && context() != null) {
            prefs = context().getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE);
            if (!memory.isEmpty()) {
                SharedPreferences.Editor e = prefs.edit();
                for (Map.Entry<String, String> m : memory.entrySet()) e.putString(m.getKey(), m.getValue());
                e.apply();
                memory.clear();
            }
        }
        return prefs;
    }

    private synchronized String get(String key) {
        SharedPreferences p = prefs();
        return p != null ? p.getString(key, null) : memory.get(key);
    }

    private synchronized boolean put(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) {
            if (value == null) p.edit().remove(key).apply(); else p.edit().putString(key, value).apply();
        } else if (value == null) {
            memory.remove(key);
        } else {
            memory.put(key, value);
        }
        // Always reports success, whereas MMKV's encode can return false when the native write
        // fails.
        return true;
    }

    public boolean encode(String key, boolean value) { return put(key, String.valueOf(value)); }
    public boolean encode(String key, int value) { return put(key, String.valueOf(value)); }
    public boolean encode(String key, long value) { return put(key, String.valueOf(value)); }
    public boolean encode(String key, float value) { return put(key, String.valueOf(value)); }
    public boolean encode(String key, double value) { return put(key, String.valueOf(value)); }
    /** A null value removes the key, as in MMKV. */
    public boolean encode(String key, String value) { return put(key, value); }

    public String decodeString(String key, String defaultValue) {
        String v = get(key);
        return v != null ? v : defaultValue;
    }

    public boolean decodeBool(String key) { return decodeBool(key, false); }
    public boolean decodeBool(String key, boolean defaultValue) {
        String v = get(key);
        return v == null ? defaultValue : v.equals("true") || v.equals("1");
    }

    private Double number(String key) {
        String v = get(key);
        if (v == null) return null;
        try { return Double.valueOf(v); } catch (NumberFormatException e) { return null; }
    }

    public int decodeInt(String key, int defaultValue) {
        String v = get(key);
        try { return v == null ? defaultValue : Integer.parseInt(v); } catch (NumberFormatException e) {
            Double d = number(key);
            return d == null ? defaultValue : d.intValue();
        }
    }

    public long decodeLong(String key, long defaultValue) {
        String v = get(key);
        try { return v == null ? defaultValue : Long.parseLong(v); } catch (NumberFormatException e) {
            Double d = number(key);
            return d == null ? defaultValue : d.longValue();
        }
    }

    public float decodeFloat(String key, float defaultValue) {
        Double d = number(key);
        return d == null ? defaultValue : d.floatValue();
    }

    public double decodeDouble(String key) { return decodeDouble(key, 0.0); }
    public double decodeDouble(String key, double defaultValue) {
        Double d = number(key);
        return d == null ? defaultValue : d;
    }
}
