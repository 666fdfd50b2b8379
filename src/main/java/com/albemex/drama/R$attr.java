/*
 * Maps four custom attribute names to integer IDs, each matched by position in
 * R$styleable.MySeekBar.
 */
package com.albemex.drama;

public final class R$attr {
    public static int progressBackground = 2130969695;
    public static int progressColor = 2130969698;
    public static int seekBarHeight = 2130969745;
    public static int thumb = 2130969975;

    private R$attr() {
    }
}
