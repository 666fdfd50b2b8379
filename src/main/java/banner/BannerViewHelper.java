/*
 * Bundles one BannerConfig, a reader bound to it and a composite page transformer; init reads
 * layout attributes into that config.
 */
package banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager2.widget.CompositePageTransformer;

/**
 * 集中持有 BannerConfig、BannerAttrReader 与页面变换器。
 */
public class BannerViewHelper {

    public BannerConfig config         = new BannerConfig();
    public final BannerAttrReader attrReader = new BannerAttrReader(config);
    public final CompositePageTransformer pageTransformer = new CompositePageTransformer();

    public BannerConfig getConfig() {
        // The reader keeps the config it was built with; a config assigned later no longer
        // receives attributes from init.
        if (config == null) config = new BannerConfig();
        return config;
    }

    public CompositePageTransformer getPageTransformer() {
        return pageTransformer;
    }

    public void init(Context context, AttributeSet attrs) {
        attrReader.readAttributes(context, attrs);
    }
}
