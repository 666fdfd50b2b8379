/* Stand-in for Google Play services' AdvertisingIdClient (no Play services here): the advertising id
 * is a name-based UUID of the device's ANDROID_ID and the app's package, stable for the device. */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import java.util.UUID;

public class AdvertisingIdClient {
    public static final class Info {
        private final String id;
        public Info(String id) { this.id = id; }
        public String getId() { return id; }
    }

    public static Info getAdvertisingIdInfo(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = "adid:" + androidId + ":" + context.getPackageName();
        return new Info(UUID.nameUUIDFromBytes(seed.getBytes()).toString());
    }
}
