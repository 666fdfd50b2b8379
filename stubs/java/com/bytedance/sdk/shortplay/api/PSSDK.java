/* Stand-in for the ByteDance short-play SDK (not served here): the PSSDK entry points the app calls.
 * The catalogue comes from the stub server over HTTP (base URL: system property drama.server.url,
 * default http://127.0.0.1:8787/): GET sdk/feed?lang=&page=&size= and GET sdk/dramas?ids=..., each
 * answering {"code":0,"total":N,"hasMore":bool,"list":[{id,title,total,desc,coverImage,language,categories}]}.
 * Results are posted to the main thread; no server means the listener's failure callback. */
package com.bytedance.sdk.shortplay.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public final class PSSDK {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile String contentLanguage;
    private static volatile boolean eligibleAudience;
    private static Config config;

    private PSSDK() {
    }

    /**
     * Init here only checks that context and config are non-null and never reads the app id, keys
     * or license path, whereas the real SDK initialises against its service with those
     * credentials.
     */
    public static void init(Context context, Config cfg, PSSDKInitListener listener) {
        config = cfg;
        boolean ok = context != null && cfg != null;
        ErrorInfo err = ok ? null : new ErrorInfo(-1, "context or config missing");
        if (listener != null) MAIN.post(() -> listener.onInitFinished(ok, err));
    }

    public static void setContentLanguage(String language) {
        contentLanguage = language;
    }

    public static void setEligibleAudience(boolean eligible) {
        eligibleAudience = eligible;
    }

    /** SUPPORT when the catalogue server answers, NETWORK_ERROR when it cannot be reached. */
    public static void checkPlayStatus(ServiceCheckResultListener listener) {
        // Availability is decided by one request to the stub server's feed: a connection or parse
        // failure (code -1) gives NETWORK_ERROR, any error answer gives NOT_SUPPORT, and any
        // successful answer gives SUPPORT.
        fetch("sdk/feed?page=1&size=1" + langParam(), false, new FeedListResultListener() {
            public void onFail(ErrorInfo e) {
                listener.onCheckResult(e.code == -1 ? ServiceAvailableResult.NETWORK_ERROR : ServiceAvailableResult.NOT_SUPPORT);
            }

            public void onSuccess(FeedListLoadResult r) {
                listener.onCheckResult(ServiceAvailableResult.SUPPORT);
            }
        });
    }

    public static void requestFeedList(int page, int size, FeedListResultListener listener) {
        fetch("sdk/feed?page=" + page + "&size=" + size + langParam(), true, listener);
    }

    /**
     * The page and size arguments are ignored in this stub, so every listed id comes back in one
     * answer, while the real SDK pages the result.
     */
    public static void requestFeedListByCategoryIds(List<Long> categoryIds, List<Long> shortPlayIds, int page, int size, FeedListResultListener listener) {
        StringBuilder q = new StringBuilder("sdk/dramas?ids=").append(join(shortPlayIds));
        if (categoryIds != null) q.append("&categories=").append(join(categoryIds));
        fetch(q.toString(), false, listener);
    }

    public static ShortPlayFragment createDetailFragment(ShortPlay shortPlay, DetailPageConfig config, ShortPlayDetailPageListener listener) {
        if (shortPlay == null) return null;
        ShortPlayFragment f = new ShortPlayFragment();
        f.setup(shortPlay, config != null ? config : new DetailPageConfig.Builder().build(), listener);
        return f;
    }

    /**
     * Revenue is only written to the log in this stub, while the real SDK reports it to its
     * service.
     */
    public static void reportRevenueInfo(RevenueInfo info) {
        if (info != null) Log.i("PSSDK", "revenue " + info.revenue + " " + info.currencyType + " from " + info.adnName + " (" + info.adFormat + ", unlock " + info.aboutUnlock + ")");
    }

    private static String langParam() {
        String l = contentLanguage;
        return l == null ? "" : "&lang=" + enc(l);
    }

    private static String join(List<Long> ids) {
        StringBuilder b = new StringBuilder();
        if (ids != null) for (Long id : ids) b.append(b.length() > 0 ? "," : "").append(id);
        return b.toString();
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String baseUrl() {
        String b = System.getProperty("drama.server.url", "http://127.0.0.1:8787/");
        return b.endsWith("/") ? b : b + "/";
    }

    private static void fetch(String path, boolean byLanguage, FeedListResultListener listener) {
        String lang = contentLanguage;
        new Thread(() -> {
            FeedListLoadResult result = null;
            ErrorInfo error;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
                c.setConnectTimeout(5000);
                c.setReadTimeout(10000);
                int http = c.getResponseCode();
                InputStream in = http < 400 ? c.getInputStream() : c.getErrorStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; in != null && (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                c.disconnect();
                JSONObject j = new JSONObject(out.toString("UTF-8"));
                int code = j.optInt("code", http < 400 ? 0 : http);
                if (code != 0) {
                    error = new ErrorInfo(code, j.optString("msg", "HTTP " + http));
                } else {
                    List<ShortPlay> list = new ArrayList<>();
                    JSONArray arr = j.optJSONArray("list");
                    for (int i = 0; arr != null && i < arr.length(); i++) {
                        ShortPlay p = parse(arr.getJSONObject(i));
                        if (!byLanguage || lang == null || p.language == null || p.language.isEmpty() || lang.equalsIgnoreCase(p.language)) list.add(p);
                    }
                    result = new FeedListLoadResult(list, j.optBoolean("hasMore", false), j.optInt("total", list.size()));
                    error = null;
                }
            } catch (Exception e) {
                error = new ErrorInfo(-1, String.valueOf(e));
            }
            FeedListLoadResult r = result;
            ErrorInfo err = error;
            MAIN.post(() -> {
                if (err != null) listener.onFail(err);
                else listener.onSuccess(r);
            });
        }, "PSSDK-http").start();
    }

    private static ShortPlay parse(JSONObject o) {
        ShortPlay p = new ShortPlay(o.optLong("id"), o.optString("title"), o.optInt("total"), o.optInt("progressState"),
                o.optString("desc"), o.optString("coverImage"), o.optString("language"));
        JSONArray cats = o.optJSONArray("categories");
        for (int i = 0; cats != null && i < cats.length(); i++) {
            JSONObject co = cats.optJSONObject(i);
            p.categories.add(co != null ? new ShortPlay.ShortPlayCategory(co.optLong("id", i), co.optString("name"))
                    : new ShortPlay.ShortPlayCategory(i, cats.optString(i)));
        }
        return p;
    }

    public interface PSSDKInitListener {
        void onInitFinished(boolean success, ErrorInfo errorInfo);
    }

    public interface ServiceCheckResultListener {
        void onCheckResult(ServiceAvailableResult result);
    }

    public enum ServiceAvailableResult {SUPPORT, NOT_SUPPORT, NETWORK_ERROR}

    public interface FeedListResultListener {
        void onFail(ErrorInfo errorInfo);

        void onSuccess(FeedListLoadResult result);
    }

    public static class ErrorInfo {
        public final int code;
        public final String msg;

        public ErrorInfo(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public String toString() {
            return "ErrorInfo{" + code + ", " + msg + "}";
        }
    }

    public static class FeedListLoadResult {
        public final List<ShortPlay> dataList;
        public final boolean hasMore;
        public final int total;

        public FeedListLoadResult(List<ShortPlay> dataList, boolean hasMore, int total) {
            this.dataList = dataList;
            this.hasMore = hasMore;
            this.total = total;
        }
    }

    public static class Config {
        public final String appId, vodAppId, securityKey, licenseAssertPath;
        public final boolean debug;

        Config(Builder b) {
            appId = b.appId;
            vodAppId = b.vodAppId;
            securityKey = b.securityKey;
            licenseAssertPath = b.licenseAssertPath;
            debug = b.debug;
        }

        public static class Builder {
            String appId, vodAppId, securityKey, licenseAssertPath;
            boolean debug;

            public Builder appId(String v) { appId = v; return this; }

            public Builder vodAppId(String v) { vodAppId = v; return this; }

            public Builder securityKey(String v) { securityKey = v; return this; }

            public Builder licenseAssertPath(String v) { licenseAssertPath = v; return this; }

            public Builder debug(boolean v) { debug = v; return this; }

            public Config build() { return new Config(this); }
        }
    }

    public static class DetailPageConfig {
        public int startPlayIndex = 1, progressBarMarginToBottom;
        public boolean autoPlayNext = true, playSingleItem, hideCloseAndTitle, bottomExtraView = true;
        public View.OnClickListener closeListener;
        public final boolean[] textVisible = {true, true, true, true};

        public static class Builder {
            private final DetailPageConfig c = new DetailPageConfig();

            public Builder displayTextVisibility(int which, boolean visible) {
                if (which >= 0 && which < c.textVisible.length) c.textVisible[which] = visible;
                return this;
            }

            public Builder hideLeftTopCloseAndTitle(boolean hide, View.OnClickListener onClose) {
                c.hideCloseAndTitle = hide;
                c.closeListener = onClose;
                return this;
            }

            public Builder startPlayIndex(int index) { c.startPlayIndex = index; return this; }

            public Builder enableAutoPlayNext(boolean v) { c.autoPlayNext = v; return this; }

            public Builder playSingleItem(boolean v) { c.playSingleItem = v; return this; }

            public Builder progressBarMarginToBottom(int px) { c.progressBarMarginToBottom = px; return this; }

            public Builder displayBottomExtraView(boolean v) { c.bottomExtraView = v; return this; }

            public DetailPageConfig build() { return c; }
        }
    }

    public static class VideoPlayInfo {
        public final com.ss.ttvideoengine.Resolution currentResolution;
        public final List<com.ss.ttvideoengine.Resolution> supportResolutions;

        public VideoPlayInfo(com.ss.ttvideoengine.Resolution current, List<com.ss.ttvideoengine.Resolution> supported) {
            currentResolution = current;
            supportResolutions = supported;
        }
    }

    public interface ShortPlayBlockResultListener {
    }

    /** All callbacks default to no-ops; the app's listeners override what they need. */
    public interface ShortPlayDetailPageListener {
        enum ItemType {VIDEO}

        default boolean isNeedBlock(ShortPlay shortPlay, int index) { return false; }

        default void showAdIfNeed(ShortPlay shortPlay, int index, ShortPlayBlockResultListener listener) { }

        default boolean onPlayFailed(ErrorInfo errorInfo) { return false; }

        default void onShortPlayPlayed(ShortPlay shortPlay, int index) { }

        default void onProgressChange(ShortPlay shortPlay, int index, int progress, int duration) { }

        default void onVideoInfoFetched(ShortPlay shortPlay, int index, VideoPlayInfo info) { }

        default void onVideoPlayCompleted(ShortPlay shortPlay, int index) { }

        default void onVideoPlayStateChanged(ShortPlay shortPlay, int index, int state) { }

        default void onItemSelected(int position, ItemType type, int index) { }

        default List<View> onObtainPlayerControlViews() { return null; }

        default void onEnterImmersiveMode() { }

        default void onExitImmersiveMode() { }
    }

    public static class RevenueInfo {
        public enum RevenueType {IAA}

        public enum CurrencyType {USD}

        public enum AdFormat {REWARD_VIDEO}

        final RevenueType revenueType;
        final CurrencyType currencyType;
        float revenue;
        String adnName;
        AdFormat adFormat;
        boolean aboutUnlock;

        public RevenueInfo(RevenueType revenueType, CurrencyType currencyType) {
            this.revenueType = revenueType;
            this.currencyType = currencyType;
        }

        public RevenueInfo revenue(float v) { revenue = v; return this; }

        public RevenueInfo adnName(String v) { adnName = v; return this; }

        public RevenueInfo adFormat(AdFormat v) { adFormat = v; return this; }

        public RevenueInfo aboutUnlock(boolean v) { aboutUnlock = v; return this; }
    }
}
