/* Stand-in for UMP's ConsentRequestParameters (nothing in it changes the stand-in's answer). */
package com.google.android.ump;

public class ConsentRequestParameters {
    ConsentRequestParameters() {}

    public static final class Builder {
        public ConsentRequestParameters build() { return new ConsentRequestParameters(); }
    }
}
