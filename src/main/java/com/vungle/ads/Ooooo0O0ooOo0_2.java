package com.vungle.ads;

/**
 * Fixed code 10040 with no reason or message of its own.
 */
public final class Ooooo0O0ooOo0_2 extends VungleError {
    public Ooooo0O0ooOo0_2() {
        super(Integer.valueOf(10040), null, null, null, null, null, 62, null);
    }
}
