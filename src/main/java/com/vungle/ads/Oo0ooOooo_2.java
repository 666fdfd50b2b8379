package com.vungle.ads;

import com.vungle.ads.internal.protos.Sdk$SDKError;

/**
 * Fixed code 3 with reason CURRENTLY_INITIALIZING; every instance carries the same message.
 */
public final class Oo0ooOooo_2 extends VungleError {
    public Oo0ooOooo_2() {
        super(Integer.valueOf(3), Sdk$SDKError.OOoO0o0ooO0Oo_2.CURRENTLY_INITIALIZING, "Config: Init Ongoing", null, null, null, 56, null);
    }
}
