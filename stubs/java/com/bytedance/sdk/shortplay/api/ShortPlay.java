/* Stand-in for the ByteDance short-play SDK (not served here): one drama of the catalogue, as the
 * app builds it and as the stub server's sdk/feed and sdk/dramas lists describe it. */
package com.bytedance.sdk.shortplay.api;

import java.util.ArrayList;
import java.util.List;

public class ShortPlay {
    public long id;
    public String title;
    public int total;
    public int progressState;
    public String desc;
    public String coverImage;
    public String language;
    public List<ShortPlayCategory> categories = new ArrayList<>();

    /* For Gson, so that categories is never null after fromJson. */
    private ShortPlay() {
    }

    public ShortPlay(long id, String title, int total, int progressState, String desc, String coverImage, String language) {
        this.id = id;
        this.title = title;
        this.total = total;
        this.progressState = progressState;
        this.desc = desc;
        this.coverImage = coverImage;
        this.language = language;
    }

    public static class ShortPlayCategory {
        public long id;
        public String name;

        public ShortPlayCategory(long id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
