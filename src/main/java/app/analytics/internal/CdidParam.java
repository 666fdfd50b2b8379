/*
 * Provides the cdid read from the config's storage, writing it into a JSON object only when one is
 * present.
 */
package app.analytics.internal;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class CdidParam extends DataProvider {
    public final ConfigHolder config;

    public CdidParam(ConfigHolder config) {
        super(true, false);
        this.config = config;
    }

    @Override
    public String getKey() {
        return "Cdid";
    }

    @Override
    public boolean addTo(JSONObject to) throws JSONException {
        String cdid = IdHelper.getCdid(this.config.storage);
        // A null or empty cdid leaves the JSON untouched and reports false.
        if (TextUtils.isEmpty(cdid)) {
            return false;
        }
        to.put("cdid", cdid);
        return true;
    }
}
