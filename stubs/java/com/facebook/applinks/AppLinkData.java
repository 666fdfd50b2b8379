/* Stand-in for the Facebook SDK's app-links part (facebook-applinks is not served): there is no
 * install-ad click here, so the deferred app link is null unless a test's own call
 * AppLinkData.StandIn.setDeferred(uri) sets one. The handler runs on a background thread, as the SDK's does. */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {
    /** Test-only holder for the deferred link the next fetch returns. */
    public static final class StandIn {
        static volatile Uri deferred;
        public static void setDeferred(Uri uri) { deferred = uri; }
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) { this.targetUri = targetUri; }

    public Uri getTargetUri() { return targetUri; }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        Uri uri = StandIn.deferred;
        StandIn.deferred = null;
        new Thread(() -> handler.onDeferredAppLinkDataFetched(uri == null ? null : new AppLinkData(uri))).start();
    }
}
