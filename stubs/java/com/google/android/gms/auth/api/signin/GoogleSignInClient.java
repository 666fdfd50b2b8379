/* Stand-in for Google Sign-In's GoogleSignInClient: makes the sign-in intent. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        // Unlike the SDK, options go to shared static state, not intent extras.
        synchronized (GoogleSignIn.StandIn.class) { GoogleSignIn.requested = options; }
        return new Intent(GoogleSignIn.ACTION).setPackage(context.getPackageName());
    }
}
