/* Stand-in for Google Mobile Ads' QueryInfo: a bidding query string made (on the main thread) from
 * the ad format and the request's agent and ad string. */
package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryInfo {
    private final String query;
    QueryInfo(String query) { this.query = query; }
    public String getQuery() { return query; }

    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (format == null || request == null) { callback.onFailure("Invalid request: format and request are required."); return; }
            try {
                String json = new JSONObject().put("package", context.getPackageName()).put("format", format.name())
                        .put("request_agent", request.getRequestAgent()).put("ad_string", request.getAdString()).toString();
                callback.onSuccess(new QueryInfo(Base64.encodeToString(json.getBytes(), Base64.NO_WRAP)));
            } catch (JSONException e) {
                callback.onFailure(e.getMessage());
            }
        });
    }
}
