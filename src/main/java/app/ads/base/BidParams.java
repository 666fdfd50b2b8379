/*
 * Base for bid parameter sets: each keeps a type and a string map pre-filled with zero floor, USD
 * floor currency and mediation type zero.
 */
package app.ads.base;

import java.util.HashMap;
import java.util.Map;

public abstract class BidParams {
    public final String type;
    public Map params = new HashMap<String, String>();

    public BidParams(String type) {
        this.type = type;
        this.setDefaults();
    }

    public void setDefaults() {
        this.params.put("bidfloor", "0");
        this.params.put("bidfloorcur", "USD");
        this.params.put("knMediationType", "0");
    }
}
