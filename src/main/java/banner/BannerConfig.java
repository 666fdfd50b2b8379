/*
 * Holds banner playback, page layout and indicator settings as public fields with setters, filled
 * in by BannerAttrReader. Settings are kept in two places: playback, page, gravity and visibility
 * values are plain fields here, while indicator style, colors, size, gap and slider height go
 * straight into the single IndicatorOptions instance and are not kept locally. Slide mode is
 * written to both.
 */
package banner;

import indicator.IndicatorOptions;
import utils.BannerUtils;

/**
 * 集中管理 Banner 相关的所有可配置参数。
 */
public class BannerConfig {

    public boolean created = false;
    /** 初始位置 */
    public int startPosition = -1;

    // --- 播放参数 ---------------------------------------------------
    public int interval;
    public boolean autoPlay = false;
    public boolean pauseOnTouch = true;

    // --- 页面样式 ---------------------------------------------------
    public int pageStyle = 0;

    /** 页面缩放比例 */
    public float pageScale = 0.85f;

    public int scrollDuration = 0;
    public boolean canLoop;
    /** 页间距 px */
    public int pageMargin = BannerUtils.dp2px(20.0F);
    public int roundCorner;
    public int revealWidth   = -1000;
    public int revealWidthHint = -1000;

    // --- 指示器 -----------------------------------------------------

    public int indicatorGravity;
    public int indicatorSlideMode         = 0;

    public int indicatorVisibility        = 0;
    public boolean indicatorEnabled       = true;
    public boolean userInputEnabled       = true;

    public void setIndicatorRadius(int r) {
        // The value is stored as the slider height, not in a separate radius field.
        indicatorOptions.setSliderHeight(r);
    }

    public void setRoundCorner(int i) {
        roundCorner = i;
    }

    public void setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
    }

    public void setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
    }

    public void setIndicatorStyle(int indicatorStyle) {
        indicatorOptions.setIndicatorStyle(indicatorStyle);
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setIndicatorSlideMode(int indicatorSlideMode) {
        this.indicatorSlideMode = indicatorSlideMode;
        indicatorOptions.setSlideMode(indicatorSlideMode);
    }

    /**
     * Returns this class's own field, which the setter above stores along with indicatorOptions.
     */
    public int getIndicatorSlideMode() {
        return indicatorSlideMode;
    }

    public void setIndicatorVisibility(int indicatorVisibility) {
        // Stored only here; unlike slide mode it is not passed on to indicatorOptions.
        this.indicatorVisibility = indicatorVisibility;
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    public void setInterval(int i) {
        interval = i;
    }

    /**
     * 指示器参数。
     */
    public final IndicatorOptions indicatorOptions = new IndicatorOptions();

    // ===================== 指示器控制器 ========================
    public abstract static class IndicatorHandle {

    }

    public float[] getIndicatorSizes() {
        return indicatorSizes;
    }


    /**
     * 自定义 Indicator，当前始终返回 null。
     */
    public IndicatorHandle getIndicatorHandle() {
        return null;
    }

    // =============== 指示器 API ==============================
    public boolean isIndicatorEnabled() {
        return indicatorEnabled;
    }

    public int getIndicatorVisibility() {
        return indicatorVisibility;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setRevealWidthHint(int revealWidthHint) {
        this.revealWidthHint = revealWidthHint;
    }

    public void setRevealWidth(int revealWidth) {
        this.revealWidth = revealWidth;
    }

    public boolean isCreated() {
        return created;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void resetIndicator() {
        // 把指示器相关状态全部复原
        indicatorOptions.setCurrentPosition(0);
        // Only position and progress go back to zero; colors, sizes, style and slide mode in the
        // options stay as set.
        indicatorOptions.setSlideProgress(0f);
    }

    public void setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
    }

    public int getIndicatorGravity() {
        return indicatorGravity;
    }

    public int getInterval() {
        return interval;
    }

    public void setIndicatorGap(float gap) {
        // The gap is taken as a float; BannerAttrReader passes its int radius, which is widened
        // automatically.
        indicatorOptions.setSliderGap(gap);
    }

    public void setIndicatorColors(int normalColor, int checkedColor) {
        indicatorOptions.setSliderColor(normalColor, checkedColor);
    }

    /**
     * Returns the same final instance that every forwarding setter writes to, so callers see all
     * indicator changes made through this config.
     */
    public IndicatorOptions getIndicatorOptions() {
        return indicatorOptions;
    }

    // ================ 通用配置 ===========================
    public float[] indicatorSizes;

    public void setIndicatorSize(int height, int width) {
        // Arguments arrive in height, width order; the attribute reader passes the same radius for
        // both.
        indicatorOptions.setSliderSize(height, width);
    }
}
