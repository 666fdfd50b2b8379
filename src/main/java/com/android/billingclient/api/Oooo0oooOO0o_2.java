/*
 * Handles the result Bundle passed to zza and reports failures to the listener o00ooO. A null
 * bundle is reported at once with a fixed result. Otherwise the response code and debug message
 * are read under the BillingClient tag and combined into one result.
 */
package com.android.billingclient.api;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzi;

public final class Oooo0oooOO0o_2 extends zzi {

    public final o0o0_2 o00ooO;

    public Oooo0oooOO0o_2(OOoO0o0ooO0Oo_2 client, o0o0_2 listener, O00oo0o_2 params) {
        this.o00ooO = listener;
    }

    @Override
    public final void zza(Bundle resultBundle) {
        if (resultBundle == null) {
            o00ooO.OOO0(OO0OOoo00OoO_2.OOO0(67, 14, o0Oo0_2.OO0OoO000));
            throw null;
        }
        int responseCode = zzb.zzb(resultBundle, "BillingClient");
        String debugMessage = zzb.zzg(resultBundle, "BillingClient");
        O0Oo00oooo000_2 billingResult = o0Oo0_2.OOO0(responseCode, debugMessage);
        // Only a non-zero response code is logged and forwarded to the listener.
        if (responseCode != 0) {
            zzb.zzk("BillingClient", "isAlternativeBillingOnlyAvailableAsync() failed. Response code: " + responseCode);
            o00ooO.OOO0(OO0OOoo00OoO_2.OOO0(23, 14, billingResult));
        }
        throw null;
    }
}
