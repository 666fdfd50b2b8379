/* Stand-in for the TopOn/AnyThink ads SDK (not served here): how a splash ad was dismissed. */
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
    /** True when closed by the user, false when its show time ran out. */
    public final boolean closedByUser;

    public ATSplashAdExtraInfo(boolean closedByUser) {
        this.closedByUser = closedByUser;
    }
}
