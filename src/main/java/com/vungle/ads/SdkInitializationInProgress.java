/*
 * A VungleError carrying code 3 and reason CURRENTLY_INITIALIZING, for configuration requested
 * while SDK init is ongoing.
 */
package com.vungle.ads;

import com.vungle.ads.internal.protos.Sdk$SDKError;

public final class SdkInitializationInProgress extends VungleError {
    public SdkInitializationInProgress() {
        super(Integer.valueOf(3), Sdk$SDKError.Reason.CURRENTLY_INITIALIZING, "Config: Init Ongoing", null, null, null, 56, null);
    }
}
