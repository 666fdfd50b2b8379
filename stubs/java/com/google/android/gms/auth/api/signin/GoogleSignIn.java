/* Stand-in for Google Sign-In (no Google account or Play services here): the sign-in screen is
 * answered as cancelled (status 12501) unless a test's own call set an account through
 * GoogleSignIn.StandIn.setAccount. Tasks, ApiException and Status are Play services' own
 * (play-services-tasks, play-services-basement). */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    static final String ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final int SIGN_IN_CANCELLED = 12501;
    /** Options of the last sign-in intent made: the result holds only what they asked for. */
    static GoogleSignInOptions requested = GoogleSignInOptions.DEFAULT_SIGN_IN;

    private GoogleSignIn() {}

    /** Test-only holder: the account the "user" picks on the sign-in screen (none by default). */
    public static final class StandIn {
        static GoogleSignInAccount account;

        public static synchronized void setAccount(String idToken, String email, String displayName, String id) {
            account = new GoogleSignInAccount(id, idToken, email, displayName);
        }

        /** Back to no account on the device. */
        public static synchronized void reset() { account = null; requested = GoogleSignInOptions.DEFAULT_SIGN_IN; }
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /** Reads back the result of the intent from GoogleSignInClient.getSignInIntent(). */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        synchronized (StandIn.class) {
            GoogleSignInAccount a = StandIn.account;
            if (data == null || a == null) {
                return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "Sign in action cancelled")));
            }
            return Tasks.forResult(new GoogleSignInAccount(a.getId(), requested.idTokenClientId != null ? a.getIdToken() : null,
                    requested.email ? a.getEmail() : null, a.getDisplayName()));
        }
    }
}
