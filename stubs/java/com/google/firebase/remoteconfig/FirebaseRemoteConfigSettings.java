/* Stand-in for Firebase Remote Config's settings (kept, but nothing is fetched). */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    /**
     * Firebase's settings class has a public getMinimumFetchIntervalInSeconds(); this stub keeps
     * the built interval only in a package-private field, with no getter.
     */
    final long minimumFetchIntervalInSeconds;
    FirebaseRemoteConfigSettings(long interval) { minimumFetchIntervalInSeconds = interval; }

    public static class Builder {
        private long interval = 43200L;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            if (seconds < 0) throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. " + seconds + " is an invalid argument");
            interval = seconds;
            return this;
        }

        public long getMinimumFetchIntervalInSeconds() { return interval; }

        public FirebaseRemoteConfigSettings build() { return new FirebaseRemoteConfigSettings(interval); }
    }
}
