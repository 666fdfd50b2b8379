/*
 * Construction throws JSONException unless the JSON object holds a percentageDiscount readable as
 * an int; the value read is not kept.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class DiscountDisplayInfo {
    public DiscountDisplayInfo(JSONObject jSONObject) throws JSONException {
        jSONObject.getInt("percentageDiscount");
    }
}
