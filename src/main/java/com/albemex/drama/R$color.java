/*
 * Gives the two color resources, black and white, their integer IDs.
 */
package com.albemex.drama;

public final class R$color {
    public static int black = 2131100091;
    public static int white = 2131100922;

    private R$color() {
    }
}
