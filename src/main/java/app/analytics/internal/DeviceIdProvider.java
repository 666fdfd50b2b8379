package app.analytics.internal;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public abstract class DeviceIdProvider {
    // Expects the SharedPreferences as the first argument; creates and stores a random cdid if none is saved yet.
    public static ValueSupplier cdidLoader = new ValueSupplier() {
        @Override
        public Object get(Object[] args) {
            SharedPreferences preferences = (SharedPreferences) args[0];
            String cdid = preferences.getString("cdid", "");
            // A missing key reads as the empty default, so an empty stored value is also replaced.
            if (TextUtils.isEmpty(cdid)) {
                cdid = UUID.randomUUID().toString();
                // Stored so later calls return this id, not a new one.
                PrefUtils.putStringPref(preferences, "cdid", cdid);
            }
            return cdid;
        }
    };
    }
