/* Stand-in for Firebase Remote Config (no config server here): values are the app's in-app defaults
 * (read from its res/xml defaults file) overlaid by values that a test's own call set through
 * FirebaseRemoteConfig.StandIn.setValue; fetchAndActivate completes with false (nothing fetched). */
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.util.HashMap;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;

public class FirebaseRemoteConfig {
    /** Test-only holder: values as if fetched and activated from the server. */
    public static final class StandIn {
        static final Map<String, String> values = new HashMap<>();
        public static synchronized void setValue(String key, String value) { values.put(key, value); }
        public static synchronized void clear() { values.clear(); }
    }

    private static FirebaseRemoteConfig instance;
    private final Map<String, String> defaults = new HashMap<>();

    private FirebaseRemoteConfig() {}

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** Settings only pace fetches from the server, which the stand-in never makes. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings s) { return Tasks.forResult(null); }

    /** Reads {@code <defaultsMap><entry><key/><value/></entry>...} from the app's XML resource. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> read;
        try {
            XmlResourceParser p = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId);
            try { read = readDefaults(p); } finally { p.close(); }
        } catch (Exception ex) {
            return Tasks.forException(ex);
        }
        synchronized (this) { defaults.clear(); defaults.putAll(read); }
        return Tasks.forResult(null);
    }

    static Map<String, String> readDefaults(XmlPullParser p) throws Exception {
        Map<String, String> read = new HashMap<>();
        String key = null, value = null, tag = null;
        for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
            if (e == XmlPullParser.START_TAG) {
                tag = p.getName();
                if ("entry".equals(tag)) { key = null; value = null; }
            } else if (e == XmlPullParser.TEXT && tag != null) {
                if ("key".equals(tag)) key = (key == null ? "" : key) + p.getText();
                else if ("value".equals(tag)) value = (value == null ? "" : value) + p.getText();
            } else if (e == XmlPullParser.END_TAG) {
                if ("entry".equals(p.getName()) && key != null) read.put(key.trim(), value == null ? "" : value);
                tag = null;
            }
        }
        return read;
    }

    /** No server is reachable, so nothing new is activated. */
    public Task<Boolean> fetchAndActivate() { return Tasks.forResult(false); }

    private String raw(String key) {
        synchronized (StandIn.class) { if (StandIn.values.containsKey(key)) return StandIn.values.get(key); }
        synchronized (this) { return defaults.get(key); }
    }

    public String getString(String key) {
        String v = raw(key);
        return v == null ? "" : v;
    }

    public long getLong(String key) {
        String v = raw(key);
        if (v == null) return 0L;
        try { return Long.parseLong(v.trim()); } catch (NumberFormatException e) { return 0L; }
    }
}
