/*
 * Collects error-tracking URLs for a VAST ad. trackError stores the error as the listener,
 * substitutes the error code into each of the ad's error URLs through
 * NotificationChannelFactory.replaceMacros, and appends the non-empty results to one shared list.
 * The other members get and set public mutable fields.
 */
package vast.ad;

import android.os.Bundle;
import android.text.TextUtils;

import com.ralrero.iab.vast.processor.VastAd;
import com.ralrero.iab.vast.tags.OOO0_2;

import java.util.ArrayList;
import java.util.List;

import tracking.NotificationChannelFactory;
import tracking.VastError;

public class VastErrorTracker2 {

    /**
     * Grows with every trackError call and keeps duplicates; getErrorUrls returns this same list.
     */
    public final List<String> errorUrls = new ArrayList<>();
    public boolean enabled = true;
    public VastError listener;
    public VastAd vastAd;



    public List<String> getErrorUrls() {
        return errorUrls;
    }

    // Stores the error and collects the ad's error URLs with the error code filled in.
    public void trackError(OOO0_2 vastAd, VastError error) {
        // The error is stored before anything else is read, so it stays set even if reading the
        // ad's URL list throws.
        setListener(error);
        Bundle bundle = new Bundle();
        // The code is passed in a Bundle under this key for the substitution step.
        bundle.putInt("params_error_code", error.getCode());
        List<String> errorUrlList = vastAd.getErrorUrlList();
        // A null or empty list adds nothing.
        if (errorUrlList != null && !errorUrlList.isEmpty()) {
            for (String url : errorUrlList) {
                url = NotificationChannelFactory.replaceMacros(url, bundle);
                if (!TextUtils.isEmpty(url)) {
                    errorUrls.add(url);
                }
            }
        }
    }

    public VastError getListener() {
        return listener;
    }

    public void setListener(VastError listener) {
        this.listener = listener;
    }



    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }



    public VastAd getVastAd() {
        return vastAd;
    }

    public void setVastAd(VastAd vastAd) {
        this.vastAd = vastAd;
    }

    /**
     * Reflects only setVastAd; trackError's vastAd parameter never assigns this field.
     */
    public boolean hasVastAd() {
        return vastAd != null;
    }
}
