/*
 * Supplies a data provider named "Net" that writes the device's network access type, looked up
 * through the stored context, into a JSON header.
 */
package app.analytics.internal;

import android.content.Context;

import com.bytedance.bdtracker.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NetInfoProvider extends DataProvider {
    /**
     * Kept so each header fill can query the current network access type.
     */
    public final Context appContext;

    public NetInfoProvider(Context appContext) {
        super(true, true);
        this.appContext = appContext;
    }

    @Override
    public String getName() {
        return "Net";
    }

    @Override
    public boolean fillHeader(JSONObject header) throws JSONException {
        JsonUtils.put(header, "access", NetworkUtils.getNetworkAccessType(appContext, true));
        return true;
    }
}
