/*
 * Groups the four seek-bar attribute IDs in one array, each with an index constant.
 */
package com.albemex.drama;

public final class R$styleable {
    public static int MySeekBar_progressBackground = 0;
    public static int MySeekBar_progressColor = 1;
    /**
     * MySeekBar_seekBarHeight is 2, and MySeekBar[2] equals R$attr.seekBarHeight, 2130969745.
     */
    public static int MySeekBar_seekBarHeight = 2;
    public static int MySeekBar_thumb = 3;
    public static int[] MySeekBar = {2130969695, 2130969698, 2130969745, 2130969975};

    private R$styleable() {
    }
}
