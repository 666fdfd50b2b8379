/*
 * A Runnable that reads the holder's callback at run time, not at construction, and calls
 * onSuccess, doing nothing when no callback is set.
 */
package app.analytics.internal;

import com.bytedance.applog.profile.UserProfileCallback;

public class ProfileSuccessNotifier implements Runnable {

    public final UserProfileHolder host;

    public ProfileSuccessNotifier(UserProfileHolder holder) {
        host = holder;
    }

    @Override
    public void run() {

        UserProfileCallback callback = host.callback;
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
