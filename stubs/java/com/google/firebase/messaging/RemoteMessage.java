/* Stand-in for Firebase Cloud Messaging's RemoteMessage: a message built from a Bundle of data. */
package com.google.firebase.messaging;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;
    public RemoteMessage(Bundle bundle) { this.bundle = bundle == null ? new Bundle() : new Bundle(bundle); }

    public Map<String, String> getData() {
        Map<String, String> m = new HashMap<>();
        for (String k : bundle.keySet()) { String v = bundle.getString(k); if (v != null) m.put(k, v); }
        return m;
    }
}
