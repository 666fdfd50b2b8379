/* Stand-in for the TopOn/AnyThink ads SDK (not served here): SDK init; succeeds when app id and key are
 * given, the result posted to the main thread. */
package com.anythink.core.api;

import android.content.Context;

public final class ATSDK {
    private ATSDK() {
    }

    public static void init(Context context, String appId, String appKey, Object networkConfig, ATSDKInitListener listener) {
        boolean ok = context != null && appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
        if (listener != null) ATStandIn.MAIN.post(() -> {
            if (ok) listener.onSuccess();
            else listener.onFail("app id or app key missing");
        });
    }
}
