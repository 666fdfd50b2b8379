/* Stand-in for Meta Audience Network's BidderTokenProvider: a bidder token made from the app's
 * package and a per-process sequence number (no Meta servers here). */
package com.facebook.ads;

import android.content.Context;
import android.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

public class BidderTokenProvider {
    private static final AtomicInteger sequence = new AtomicInteger();

    public static String getBidderToken(Context context) {
        String raw = context.getPackageName() + ":" + sequence.incrementAndGet();
        return Base64.encodeToString(raw.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
