/* Stand-in for TTVideoEngine (ByteDance VOD player, not served here): a source given by URLs. */
package com.ss.ttvideoengine.source;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DirectUrlSource {
    public final String vid;
    public final List<UrlItem> items;

    DirectUrlSource(String vid, List<UrlItem> items) {
        this.vid = vid;
        this.items = Collections.unmodifiableList(items);
    }

    public String firstUrl() {
        return items.isEmpty() ? null : items.get(0).url;
    }

    public static class Builder {
        private String vid;
        private final List<UrlItem> items = new ArrayList<>();

        public Builder setVid(String vid) { this.vid = vid; return this; }

        public Builder addItem(UrlItem item) { if (item != null) items.add(item); return this; }

        public DirectUrlSource build() { return new DirectUrlSource(vid, new ArrayList<>(items)); }
    }

    public static class UrlItem {
        public final String url, cacheKey;

        UrlItem(String url, String cacheKey) {
            this.url = url;
            this.cacheKey = cacheKey;
        }

        public static class Builder {
            private String url, cacheKey;

            public Builder setUrl(String url) { this.url = url; return this; }

            public Builder setCacheKey(String key) { this.cacheKey = key; return this; }

            public UrlItem build() { return new UrlItem(url, cacheKey); }
        }
    }
}
