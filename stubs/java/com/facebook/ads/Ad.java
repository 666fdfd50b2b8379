/* Stand-in for Meta Audience Network's Ad. */
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
    void destroy();
}
