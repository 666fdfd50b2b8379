/*
 * Bid parameters built from a tag string handed to the base class.
 */
package app.request;

import app.ads.base.BidParams;

public class NamedOrientation extends BidParams {
    public NamedOrientation(String tag) {
        super(tag);
    }
}
