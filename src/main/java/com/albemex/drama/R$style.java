/*
 * Gives seven style and theme resources their integer IDs; values do not follow field order, since
 * BaseDialogStyle exceeds Base_Theme_LuLuVideo.
 */
package com.albemex.drama;

public final class R$style {
    public static int BaseDialogStyle = 2132017442;
    public static int Base_Theme_LuLuVideo = 2132017243;
    public static int SplashBackgroundTheme = 2132017646;
    public static int Theme_LuLuVideo = 2132017801;
    public static int avatar_style_10 = 2132018385;
    public static int avatar_style_5 = 2132018386;
    public static int poster_style = 2132018438;

    private R$style() {
    }
}
