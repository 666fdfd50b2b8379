/* Stand-in for the TopOn/AnyThink ads SDK (not served here): what checkAdStatus() tells of a placement,
 * whether an ad is ready and, if so, the ATAdInfo (with its eCPM) of the ad that would show next. */
package com.anythink.core.api;

public class ATAdStatusInfo {
    private final boolean ready;
    private final ATAdInfo topAdInfo;

    public ATAdStatusInfo(boolean ready, ATAdInfo topAdInfo) {
        this.ready = ready;
        this.topAdInfo = topAdInfo;
    }

    public boolean isReady() { return ready; }

    public ATAdInfo getATTopAdInfo() { return topAdInfo; }
}
