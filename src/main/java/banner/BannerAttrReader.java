/*
 * Reads the BannerViewPager styleable attributes from a layout and copies them into the
 * BannerConfig passed at construction. readAttributes obtains one TypedArray, runs the playback
 * reader and then the indicator reader on it, and recycles it. Both readers are public and expect
 * an array that has not yet been recycled.
 */
package banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.zhpan.bannerview.R;

import utils.BannerUtils;

/**
 * 负责从 TypedArray 中读取自定义属性并写入 {@link BannerConfig}。
 */
public class BannerAttrReader {

    public final BannerConfig config;

    public BannerAttrReader(BannerConfig config) {
        this.config = config;
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        // With no attributes the config is left untouched and keeps its own field defaults;
        // otherwise each absent attribute gets this reader's default, e.g. pageMargin becomes 0
        // rather than the config's initial value, and autoPlay and canLoop become true.
        if (attrs == null) return;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BannerViewPager);
        readPlaybackAttrs(ta);
        readIndicatorAttrs(ta);
        // Recycling must come after both reads, because the array cannot be used once recycled.
        ta.recycle();
    }

    // --------------------------- 播放 / 视觉 -----------------------------

    public final void readPlaybackAttrs(TypedArray ta) {
        int interval       = ta.getInteger (R.styleable.BannerViewPager_bvp_interval,      3000);
        boolean autoPlay   = ta.getBoolean (R.styleable.BannerViewPager_bvp_auto_play,     true);
        boolean canLoop    = ta.getBoolean (R.styleable.BannerViewPager_bvp_can_loop,      true);
        // 1. 读取出来是浮点数
float pageMarginFloat = ta.getDimension(R.styleable.BannerViewPager_bvp_page_margin, 0);

// 2. 强制类型转换，转成整型 int
int pageMargin = (int) pageMarginFloat;
        // getDimension returns a float; the cast truncates toward zero, so 12.75 becomes 12.
        int roundCorner    = (int) ta.getDimension(R.styleable.BannerViewPager_bvp_round_corner, 0);
        int revealWidth    = (int) ta.getDimension(R.styleable.BannerViewPager_bvp_reveal_width, -1000);
        int pageStyle      = ta.getInt(R.styleable.BannerViewPager_bvp_page_style, 0);
        int scrollDuration = ta.getInt(R.styleable.BannerViewPager_bvp_scroll_duration, 0);

        config.setInterval(interval);
        config.setAutoPlay(autoPlay);
        config.setCanLoop(canLoop);
        config.setPageMargin(pageMargin);
        config.setRoundCorner(roundCorner);
        config.setRevealWidth(revealWidth);
        // The same value seeds both the reveal width and its hint.
        config.setRevealWidthHint(revealWidth);
        config.setPageStyle(pageStyle);
        config.setScrollDuration(scrollDuration);
    }

    // --------------------------- 指示器 ---------------------------------

    public final void readIndicatorAttrs(TypedArray ta) {
        int checkedColor = ta.getColor(R.styleable.BannerViewPager_bvp_indicator_checked_color, Color.parseColor("#8C18171C"));
        int normalColor  = ta.getColor(R.styleable.BannerViewPager_bvp_indicator_normal_color,  Color.parseColor("#8C6C6D72"));
        int radius       = (int) ta.getDimension(
                R.styleable.BannerViewPager_bvp_indicator_radius,
                BannerUtils.dp2px(8.0F));
        int gravity      = ta.getInt(R.styleable.BannerViewPager_bvp_indicator_gravity,     0);
        int indicatorStyle = ta.getInt(R.styleable.BannerViewPager_bvp_indicator_style,    0);
        int slideMode    = ta.getInt(R.styleable.BannerViewPager_bvp_indicator_slide_mode,  0);
        int visibility   = ta.getInt(R.styleable.BannerViewPager_bvp_indicator_visibility,  0);

        config.setIndicatorColors(normalColor, checkedColor);
        // One radius value drives several sizes: read as 16 px it sets a 16 by 16 slider size, a
        // gap of 16 and, through integer division, a slider height of 8; an odd 15 gives 7.
        config.setIndicatorSize(radius, radius);
        config.setIndicatorGravity(gravity);
        config.setIndicatorStyle(indicatorStyle);
        config.setIndicatorSlideMode(slideMode);
        config.setIndicatorVisibility(visibility);
        config.setIndicatorGap(radius);
        config.setIndicatorRadius(radius / 2);
    }
}
