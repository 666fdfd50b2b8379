/* Stand-in for Google Sign-In's GoogleSignInOptions: whether an id token and the email are asked for. */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false);

    final String idTokenClientId;
    final boolean email;

    GoogleSignInOptions(String idTokenClientId, boolean email) {
        this.idTokenClientId = idTokenClientId;
        this.email = email;
    }

    public static final class Builder {
        private String idTokenClientId;
        private boolean email;

        public Builder(GoogleSignInOptions from) {
            idTokenClientId = from.idTokenClientId;
            email = from.email;
        }

        public Builder requestIdToken(String serverClientId) {
            if (serverClientId == null || serverClientId.isEmpty()) throw new IllegalArgumentException("Given String is empty or null");
            // A second call with a different client id replaces the first here, where the SDK's
            // builder throws IllegalArgumentException.
            idTokenClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() { email = true; return this; }

        public GoogleSignInOptions build() { return new GoogleSignInOptions(idTokenClientId, email); }
    }
}
