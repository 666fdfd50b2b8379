/* Stand-in for Firebase Cloud Messaging (no push server here): topic subscriptions are recorded
 * in this process and can be read by tests through FirebaseMessaging.StandIn.topics(). */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    /** Test-only holder: the topics subscribed so far. */
    public static final class StandIn {
        static final Set<String> topics = new LinkedHashSet<>();
        public static synchronized Set<String> topics() { return new LinkedHashSet<>(topics); }
        public static synchronized void clear() { topics.clear(); }
    }

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {}

    public static FirebaseMessaging getInstance() { return INSTANCE; }

    /** Accepts a leading "/topics/"; a topic name outside [a-zA-Z0-9-_.~%]{1,900} fails the task. */
    public Task<Void> subscribeToTopic(String topic) {
        String t = topic != null && topic.startsWith("/topics/") ? topic.substring(8) : topic;
        if (t == null || !t.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        synchronized (StandIn.class) { StandIn.topics.add(t); }
        return Tasks.forResult(null);
    }
}
