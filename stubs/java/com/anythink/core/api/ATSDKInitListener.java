/* Stand-in for the TopOn/AnyThink ads SDK (not served here): init result. */
package com.anythink.core.api;

public interface ATSDKInitListener {
    void onSuccess();

    void onFail(String error);
}
