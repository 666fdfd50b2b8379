/*
 * A VungleError carrying code 10014, reason AD_RESPONSE_RETRY_AFTER and a server-busy message;
 * takes no arguments.
 */
package com.vungle.ads;

import com.vungle.ads.internal.protos.Sdk$SDKError;

public final class AdRetryError extends VungleError {
    public AdRetryError() {
        super(Integer.valueOf(10014), Sdk$SDKError.Reason.AD_RESPONSE_RETRY_AFTER, "Ads retry-after: Server is busy", null, null, null, 56, null);
    }
}
