/*
 * Copies the price in a loaded ad's media extra info onto a mediation ad as its CPM.
 */
package com.bytedance.sdk.openadsdk.adapter;

import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.mediation.adapter.PAGMAdConfiguration;
import com.bytedance.sdk.openadsdk.mediation.ah.vs;

public class PangleAdapterUtil {

    public static void setCpmAfterAdLoaded(PangleAd ad, vs mediationAd, PAGMAdConfiguration pAGMAdConfiguration) {
        // When the extra info or its price entry is missing, setCpm is never called.
        if (ad.getMediaExtraInfo() != null) {
            Object price = ad.getMediaExtraInfo().get("price");
            if (price != null) {
                double cpm;

                // Integers go through float, Doubles pass as they are, and any other type becomes
                // 0.0.
                if (price instanceof Integer) {
                    cpm = (double) (((Integer) price).intValue() * 1.0f);
                } else if (price instanceof Double) {
                    cpm = ((Double) price).doubleValue();
                } else {
                    cpm = 0.0d;
                }

                // A mediation_req_type of 1 scales by 100, so price 2 gives CPM 200.0. A missing
                // key reads as -1 and leaves the price unscaled.
                if (pAGMAdConfiguration.getServerParameters().getInt("mediation_req_type", -1) == 1) {
                    cpm = cpm * 100.0d;
                }
                mediationAd.setCpm(cpm);
            }
        }

    }
}
