/*
 * Fixed VungleError with code 10040 for ad markup deemed invalid.
 */
package com.vungle.ads;

public final class AdMarkupInvalidError extends VungleError {
    public AdMarkupInvalidError() {
        super(Integer.valueOf(10040), null, null, null, null, null, 62, null);
    }
}
