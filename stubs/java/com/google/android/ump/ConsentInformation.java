/* Stand-in for UMP's ConsentInformation (see UserMessagingPlatform). */
package com.google.android.ump;

import android.app.Activity;

/**
 * Unlike UMP's interface, this one lacks canRequestAds, getConsentStatus and reset.
 */
public interface ConsentInformation {
    enum PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    interface OnConsentInfoUpdateSuccessListener { void onConsentInfoUpdateSuccess(); }

    interface OnConsentInfoUpdateFailureListener { void onConsentInfoUpdateFailure(FormError error); }

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure);
    PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus();
}
