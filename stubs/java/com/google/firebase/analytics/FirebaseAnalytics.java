/* Stand-in for Firebase Analytics (nothing is sent anywhere): logged events are kept in order in
 * this process and can be read by tests through FirebaseAnalytics.StandIn.events(). */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    public static final class Param { public static final String VALUE = "value"; private Param() {} }

    /** One logged event: its name and a copy of its parameters. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;
        LoggedEvent(String name, Bundle params) { this.name = name; this.params = params; }
        @Override public String toString() { return name + " " + params; }
    }

    /** Test-only holder: read and clear the events logged so far. */
    public static final class StandIn {
        static final List<LoggedEvent> events = new ArrayList<>();
        public static synchronized List<LoggedEvent> events() { return new ArrayList<>(events); }
        public static synchronized void clear() { events.clear(); }
    }

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /** Names must be 1-40 letters, digits or underscores starting with a letter, as Firebase requires;
     * other names are dropped, as Firebase drops them. */
    public void logEvent(String name, Bundle params) {
        if (name == null || !name.matches("[A-Za-z][A-Za-z0-9_]{0,39}")) return;
        synchronized (StandIn.class) { StandIn.events.add(new LoggedEvent(name, params == null ? new Bundle() : new Bundle(params))); }
    }
}
