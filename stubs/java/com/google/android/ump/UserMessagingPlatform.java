/* Stand-in for Google's User Messaging Platform (no consent server here): consent is not required
 * unless a test's own call UserMessagingPlatform.StandIn.setRequired(true), which makes the privacy
 * options form required; the consent form shows nothing and is dismissed. Callbacks run on the main thread. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {}

    /** Test-only holder for whether the user's region requires consent. */
    public static final class StandIn {
        public static synchronized void setRequired(boolean required) { Info.required = required; }
        public static void reset() { setRequired(false); }
    }

    static final class Info implements ConsentInformation {
        static boolean required;
        static final Info INSTANCE = new Info();

        @Override public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
            post(success::onConsentInfoUpdateSuccess);
        }
        @Override public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            synchronized (StandIn.class) {
                return required ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
            }
        }
    }

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public static ConsentInformation getConsentInformation(Context context) { return Info.INSTANCE; }

    /** The form shows nothing and is dismissed. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener l) {
        post(() -> l.onConsentFormDismissed(null));
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener l) {
        boolean required;
        synchronized (StandIn.class) { required = Info.required; }
        FormError e = required ? null : new FormError(FormError.ErrorCode.INVALID_OPERATION, "Privacy options form is not required.");
        post(() -> l.onConsentFormDismissed(e));
    }
}
