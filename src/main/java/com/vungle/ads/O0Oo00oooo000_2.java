package com.vungle.ads;

import com.vungle.ads.internal.protos.Sdk$SDKError;

/**
 * Fixed code 10014 with reason AD_RESPONSE_RETRY_AFTER; every instance carries the same message.
 */
public final class O0Oo00oooo000_2 extends VungleError {
    public O0Oo00oooo000_2() {
        super(Integer.valueOf(10014), Sdk$SDKError.OOoO0o0ooO0Oo_2.AD_RESPONSE_RETRY_AFTER, "Ads retry-after: Server is busy", null, null, null, 56, null);
    }
}
