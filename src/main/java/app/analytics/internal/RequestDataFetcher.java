/*
 * Captures the details of one outgoing HTTP request when it is constructed. When asked to fetch,
 * it builds a JSON object holding the app id, network id, URL, body data, method code, time and
 * the connection's request headers.
 */
package app.analytics.internal;

import android.text.TextUtils;

import com.bytedance.applog.log.EventBus;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RequestDataFetcher implements EventBus.DataFetcher {
    public final RequestContext context;
    public final HttpURLConnection connection;
    public final String networkId;
    public final String url;
    public final byte method;
    public final JSONObject data;
    public final long time;

    public RequestDataFetcher(RequestContext context, HttpURLConnection connection,
                              String networkId, String url,
                              JSONObject data, byte method, long time) {
        this.context = context;
        this.connection = connection;
        this.networkId = networkId;
        this.url = url;
        this.data = data;
        this.method = method;
        this.time = time;
    }

    @Override
    public Object fetch() {
        JSONObject params = new JSONObject();
        JSONObject header = new JSONObject();
        try  {
            // This throws IllegalStateException once the connection is connected, and the catch
            // then returns empty params because no key was put yet.
            Map<String, List<String>> properties = connection.getRequestProperties();
            if (!properties.isEmpty()) {
                for (Map.Entry<String, List<String>> entry : properties.entrySet()) {
                    // Multi-valued headers are flattened, so Accept with values [a, b] becomes
                    // "a,b".
                    header.put(entry.getKey(), TextUtils.join(",", entry.getValue()));
                }
            }
            params.put("appId", this.context.config.appId);
            params.put("nid", this.networkId);
            params.put("url", this.url);
            params.put("data", this.data);
            params.put("header", header);
            params.put("method", this.method);
            params.put("time", this.time);
        } catch (Throwable ignored) {
        }
        return params;
    }
}
