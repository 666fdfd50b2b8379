package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class O00oooO_2 {
    /**
     * Throws JSONException when percentageDiscount is absent or not an int. The value read is not
     * kept.
     */
    public O00oooO_2(JSONObject jSONObject) throws JSONException {
        jSONObject.getInt("percentageDiscount");
    }
}
