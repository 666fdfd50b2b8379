/*
 * Builds a JSON snapshot holding the holder's app id under "appId" and the config values copied
 * from the given JSON under "config", anew on every fetch call.
 */
package app.analytics.internal;

import com.bytedance.applog.log.EventBus;

import org.json.JSONObject;

/**
 * 负责拉取数据
 */
public class ConfigDataFetcher implements EventBus.DataFetcher {

    public final ConfigHolder holder;
    public final JSONObject configJson;

    public ConfigDataFetcher(ConfigHolder holder, JSONObject configJson) {
        this.holder = holder;
        this.configJson = configJson;
    }

    @Override
    public Object fetch() {
        JSONObject ret = new JSONObject();
        JSONObject configs = new JSONObject();
        // This runs outside the try block, so a failure while copying configs reaches the caller
        // instead of being swallowed.
        ConfigUtils.instance.fillConfig(configJson, configs);
        try {
            ret.put("appId", holder.holder.appId);
            ret.put("config", configs);
        } catch (Throwable e) {
            //不处理
        }
        return ret;
    }
}
