/*
 * Holds static helpers shared by the adapter: server-parameter keys, numeric error codes and their
 * messages, the fixed banner size list, forwarding of privacy flags to AppLovinPrivacySettings,
 * and reading of per-request extras such as mute status and banner color. getMediationInfoJson
 * flattens a loaded MaxAd into a JSON object that the ad wrappers attach as event extra data.
 * Every member is static and only constants are kept, so there is no state between calls.
 */
package com.brivovel.adapter;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMErrorModel;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerSize;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAdapterUtils {
    /**
     * Log tag used by updatePrivacyStatus and getMuteAudioStatus.
     */
    public static final String TAG = "max_in_pangle";

    /**
     * Keys looked up in the server parameter Bundle supplied with the host's configuration.
     */
    public static final String KEY_APP_KEY= "app_key";
    public static final String KEY_APP_AD_UNIT_ID = "adn_slot_id";
    public static final String KEY_SUB_AD_TYPE = "sub_ad_type";


    /**
     * Codes 101 to 109 run without gaps; each has its own message in getAdapterError, and any
     * other code falls to the default text.
     */
    public static final int ERROR_INVALID_APP_KEY = 101;
    public static final int ERROR_INVALID_CONTEXT = 102;
    public static final int ERROR_INVALID_AD_UNIT_ID=103;
    public static final int ERROR_CONTEXT_NOT_ACTIVITY=104;
    public static final int ERROR_INVALID_BANNER_SIZE = 105;
    public static final int ERROR_INVALID_SUB_AD_TYPE = 106;
    public static final int ERROR_NATIVE_CONTAINER_NOT_LAYOUT = 107;
    public static final int ERROR_INVALID_BANNER_PARENT_VIEW = 108;
    public static final int ERROR_MREC_SIZE_NOT_MATCHING = 109;


    /**
     * Builds a new list on every call, holding 320x50, 300x250 and 728x90 in that order, so
     * callers never share one collection.
     */
    public static PAGMBannerUtils.PAGMBannerCollection getBannerSizeCollections() {
        List<PAGMBannerSize> bannerSizes = new ArrayList<>();
        bannerSizes.add(new PAGMBannerSize(320, 50));
        bannerSizes.add(new PAGMBannerSize(300, 250));
        bannerSizes.add(new PAGMBannerSize(728, 90));

        PAGMBannerUtils.PAGMBannerCollection bannerSizeCollection = new PAGMBannerUtils.PAGMBannerCollection(bannerSizes);
        return bannerSizeCollection;
    }
    /**
     * Only the message is chosen here; the code passes through unchanged, so an unknown code such
     * as 200 gives a model with code 200 and the generic default text, with no number appended to
     * it.
     */
    public static PAGMErrorModel getAdapterError(int errorCode) {
        String errMsg = "Bigo Adapter error Code: ";
        switch (errorCode) {
            case ERROR_INVALID_APP_KEY:
                errMsg = "invalid app key";
                break;
            case ERROR_INVALID_CONTEXT:
                errMsg = "context might be null";
                break;
            case ERROR_INVALID_AD_UNIT_ID:
                errMsg = "invalid ad unit id";
                break;
            case ERROR_CONTEXT_NOT_ACTIVITY:
                errMsg="context must be activity";
                break;
            case ERROR_INVALID_BANNER_SIZE:
                errMsg = "invalid banner size";
                break;
            case ERROR_INVALID_SUB_AD_TYPE:
                errMsg = "invalid banner sub ad type";
                break;
            case ERROR_NATIVE_CONTAINER_NOT_LAYOUT:
                errMsg ="Native container must be Layout";
                break;
            case ERROR_INVALID_BANNER_PARENT_VIEW:
                errMsg = "banner view's parent might be null";
                break;
            case ERROR_MREC_SIZE_NOT_MATCHING:
                errMsg = "mrec size not matching";
                break;
            default:
                errMsg = "Bigo Adapter error Code: ";
                break;
        }
        return new PAGMErrorModel(errorCode, errMsg);
    }
    /**
     * Passes the user's privacy choices on to the AppLovin SDK; -1 means not set.
     *
     * @param ccpa  User's do-not-sell preference
     * @param gdpr  User's GDPR consent preference
     * @param coppa App is designed for children
     */
    public static void updatePrivacyStatus(final Context context, int ccpa, int gdpr, int coppa) {
        // Logged at error level on every call, even when all three values are -1.
        PAGMLog.e(TAG, "isDoNotSell: ", ccpa, ", gdpr: ", gdpr, ", coppa: ", coppa);

        // Each flag has three states: -1 leaves AppLovin's stored setting alone, 1 sets it true,
        // and any other value, such as 0 or 2, sets it false.
        if (gdpr != -1) {
            AppLovinPrivacySettings.setHasUserConsent(gdpr == 1, context);
        }

        if (ccpa != -1) {
            AppLovinPrivacySettings.setDoNotSell(ccpa == 1, context);
        }

        if (coppa != -1) {
            AppLovinPrivacySettings.setIsAgeRestrictedUser(coppa == 1, context);
        }
    }


    /**
     * Returns the configuration's mute status, or the extras value when that status is -1 and the
     * key exists; otherwise -1 comes back as it is. For example, status -1 with extras holding 1
     * gives 1, while status 0 ignores the extras entirely.
     */
    public static int getMuteAudioStatus(PAGMAdConfiguration adConfiguration) {
        BaseBundle mediationExtras = adConfiguration.getMediationExtras();
        int muteStatus = adConfiguration.getMuteStatus();
        // Fall back to the deprecated extras key when no mute status is configured
        if (muteStatus == -1 && mediationExtras != null) {
            if (mediationExtras.containsKey(MyExtras.Keys.KEY_MUTE_AUDIO)) {
                int muteKey = mediationExtras.getInt(MyExtras.Keys.KEY_MUTE_AUDIO);
                muteStatus = muteKey;
            }
        }
        PAGMLog.e(TAG, "max muteStatus is : ", muteStatus);
        return muteStatus;
    }

    /**
     * Returns null for a null ad; otherwise an object with the ad's format, size, unit, network,
     * waterfall, latency, creative, revenue and DSP fields.
     */
    public static JSONObject getMediationInfoJson(MaxAd ad) {
        if (ad == null) {
            return null;
        }
        JSONObject extraInfo = new JSONObject();
        try {
            // putOpt skips a key whose value is null, so the nullable strings below are turned
            // into "" to keep those keys present.
            extraInfo.putOpt("ad_format", ad.getFormat().toString());
            extraInfo.putOpt("ad_size_height", ad.getSize().getHeight());
            extraInfo.putOpt("ad_size_width", ad.getSize().getWidth());
            extraInfo.putOpt("ad_unit_id", ad.getAdUnitId());
            extraInfo.putOpt("network_name", ad.getNetworkName());
            extraInfo.putOpt("network_placement", ad.getNetworkPlacement());
            extraInfo.putOpt("placement", ad.getPlacement() == null ? "" : ad.getPlacement());
            extraInfo.putOpt("waterfall_info_name", ad.getWaterfall().getName());
            extraInfo.putOpt("request_latency_mills", ad.getRequestLatencyMillis());
            extraInfo.putOpt("creative_id", ad.getCreativeId() == null ? "" : ad.getCreativeId());
            extraInfo.putOpt("ad_review_creative_id", ad.getAdReviewCreativeId() == null ? "" : ad.getAdReviewCreativeId());
            extraInfo.putOpt("revenue", ad.getRevenue());
            extraInfo.putOpt("revenue_precision", ad.getRevenuePrecision());
            extraInfo.putOpt("dsp_name", ad.getDspName() == null ? "" : ad.getDspName());
            extraInfo.putOpt("dsp_id", ad.getDspId() == null ? "" : ad.getDspId());

        } catch (JSONException jsonException) {
        }
        // If a put throws JSONException, the keys added before it are still returned; a NaN or
        // infinite revenue is one value org.json rejects this way.
        return extraInfo;
    }
    /**
     * Returns null when the extras are missing or lack the color key, so callers can tell an unset
     * color apart from a color of 0.
     */
    public static Integer getBannerColor(Bundle mediationExtras) {
        Integer color = null;
        if (mediationExtras == null) {
            return color;
        }

        if (mediationExtras.containsKey(MyExtras.Keys.KEY_BANNER_COLOR)) {
            color = mediationExtras.getInt(MyExtras.Keys.KEY_BANNER_COLOR);
        }
        return color;
    }
}
