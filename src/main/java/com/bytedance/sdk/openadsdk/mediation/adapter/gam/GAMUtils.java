/*
 * Turns a mediation ad configuration into Google Ad Manager request inputs and holds constants
 * shared by the GAM ad classes. createAdRequest first runs setRequestConfig, which can rewrite the
 * process-wide MobileAds request configuration, and then builds a request that carries privacy
 * extras. getMuteAudioStatus and getBannerSizeCollections only read settings and the device type.
 * The one piece of mutable state is sChildDirected.
 */
package com.bytedance.sdk.openadsdk.mediation.adapter.gam;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerSize;
import com.bytedance.sdk.openadsdk.mediation.adapter.banner.PAGMBannerUtils;
import com.bytedance.sdk.openadsdk.mediation.adapter.util.PAGMLog;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.common.util.DeviceProperties;

import java.util.ArrayList;
import java.util.List;

public class GAMUtils {
    public static final int ERROR_INVALID_SERVER_PARAMETERS = 101;
    public static final int ERROR_AD_SHOW_FAIL = 102;
    public static final int ERROR_BANNER_SIZE_INVALID = 103;
    public static final int ERROR_ADN_INTERNAL_THROWABLE = 104;
    public static final String KEY_AD_UNIT_ID = "adn_slot_id";

    /**
     * The global configuration is updated before the builder is created. The extras bundle is
     * attached under AdMobAdapter even when both checks leave it empty.
     */
    public static AdManagerAdRequest createAdRequest(PAGMAdConfiguration configuration) {
        setRequestConfig(configuration);
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        builder.setRequestAgent("pangleglobal");
        Bundle extraBundle = new Bundle();
        // A value of -1 counts as unset and adds no key. Any other value, for example 1, is copied
        // as-is.
        if(configuration.getDoNotSell() != -1) {
            extraBundle.putInt("rdp",configuration.getDoNotSell());
        }
        // Only 0 adds the key; 1 or -1 leave it out.
        if(configuration.getGdprConsent() == 0) {
            extraBundle.putString("npa", "1");
        }
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extraBundle);
        return builder.build();
    }

    /**
     * Tablets get two wide sizes and other devices get three phone sizes, listed in the order they
     * are added.
     */
    public static PAGMBannerUtils.PAGMBannerCollection getBannerSizeCollections(Context context) {
        ArrayList<PAGMBannerSize> list = new ArrayList<PAGMBannerSize>();
        if (DeviceProperties.isTablet(context)) {
            list.add(new PAGMBannerSize(468, 60));
            list.add(new PAGMBannerSize(728, 90));
        } else {
            list.add(new PAGMBannerSize(320, 50));
            list.add(new PAGMBannerSize(320, 100));
            list.add(new PAGMBannerSize(300, 250));
        }
        return new PAGMBannerUtils.PAGMBannerCollection(list, true);
    }

    /**
     * The configuration's own status wins unless it is -1; then the extra written by
     * GAMExtras.Builder.setGlobalMute, 1 or 0, is used. Example: status -1 with extra 1 returns 1;
     * status 0 returns 0; status -1 with no extra returns -1.
     */
    public static int getMuteAudioStatus(PAGMAdConfiguration mAdConfiguration) {
        BaseBundle mBundle = mAdConfiguration.getMediationExtras();
        int muteStatus = mAdConfiguration.getMuteStatus();
        if (muteStatus == -1 && mBundle != null && mBundle.containsKey("global_mute")) {
            muteStatus = mBundle.getInt("global_mute");
        }
        PAGMLog.e("gam_in_pangle", "gam muteStatus is : ", muteStatus);
        return muteStatus;
    }

    /**
     * Static, so it is shared by every request in the process; because it starts at -1, a first
     * request whose value is also -1 pushes nothing.
     */
    private static int sChildDirected = -1;//不获取COPPA数据

    private static void setRequestConfig(PAGMAdConfiguration configuration) {
        boolean needUpdate = false;
        Bundle mediationExtras = configuration.getMediationExtras();
        // Only push a new request configuration when test devices are given or the child-directed setting changed
        RequestConfiguration.Builder ConfigBuilder = MobileAds.getRequestConfiguration().toBuilder();
        // IDs from GAMExtras.Builder.setTestDeviceIds are appended to those already configured;
        // the key's mere presence forces an update.
        if (mediationExtras.containsKey("test_device_ids")) {
            List<String> testDevices = MobileAds.getRequestConfiguration().getTestDeviceIds();
            ArrayList<String> testDeviceIds = mediationExtras.getStringArrayList("test_device_ids");
            if (testDeviceIds != null) {
                testDevices.addAll(testDeviceIds);
            }
            ConfigBuilder.setTestDeviceIds(testDevices);
            needUpdate = true;
        }
        // Example: stored -1 and request 1 sets TRUE and stores 1; a following 1 skips this block;
        // a 0 switches to FALSE. Values other than 0 and 1 map to UNSPECIFIED.
        if (sChildDirected != configuration.getChildDirected()) {
            sChildDirected = configuration.getChildDirected();
            switch (configuration.getChildDirected()) {
                case 0:
                    ConfigBuilder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE).build();
                    break;
                case 1:
                    ConfigBuilder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build();
                    break;
                default:
                    ConfigBuilder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED).build();
            }
            needUpdate = true;
        }
        // Built from the current configuration via toBuilder, so settings untouched here carry
        // over into the replacement.
        if (needUpdate) {
            MobileAds.setRequestConfiguration(ConfigBuilder.build());
        }
    }

}
