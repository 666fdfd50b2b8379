/* Stand-in for Google's User Messaging Platform (no consent server here): consent is not required
 * and ads may be requested, unless a test's own call UserMessagingPlatform.StandIn.setRequired(true);
 * then the consent form shows nothing and is dismissed with consent OBTAINED. Callbacks run on the
 * main thread. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {}

    /** Test-only holder for whether the user's region requires consent. */
    public static final class StandIn {
        public static synchronized void setRequired(boolean required) {
            Info.required = required;
            Info.status = required ? ConsentInformation.ConsentStatus.REQUIRED : ConsentInformation.ConsentStatus.NOT_REQUIRED;
        }
        public static void reset() { setRequired(false); }
    }

    static final class Info implements ConsentInformation {
        static boolean required;
        static int status = ConsentStatus.NOT_REQUIRED;
        static final Info INSTANCE = new Info();

        @Override public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
            post(success::onConsentInfoUpdateSuccess);
        }
        @Override public int getConsentStatus() { synchronized (StandIn.class) { return status; } }
        @Override public boolean canRequestAds() {
            int s = getConsentStatus();
            return s == ConsentStatus.NOT_REQUIRED || s == ConsentStatus.OBTAINED;
        }
        @Override public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            synchronized (StandIn.class) {
                return required ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
            }
        }
    }

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    public static ConsentInformation getConsentInformation(Context context) { return Info.INSTANCE; }

    /** The form shows nothing: when consent is required it counts as given and is dismissed. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener l) {
        synchronized (StandIn.class) {
            if (Info.status == ConsentInformation.ConsentStatus.REQUIRED) Info.status = ConsentInformation.ConsentStatus.OBTAINED;
        }
        post(() -> l.onConsentFormDismissed(null));
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener l) {
        boolean required;
        synchronized (StandIn.class) { required = Info.required; }
        FormError e = required ? null : new FormError(FormError.ErrorCode.INVALID_OPERATION, "Privacy options form is not required.");
        post(() -> l.onConsentFormDismissed(e));
    }
}
