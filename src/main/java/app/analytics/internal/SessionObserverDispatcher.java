/*
 * Forwards each ISessionObserver event (batch, start, terminate) to every registered session
 * observer in insertion order, so one instance can stand in for many listeners.
 */
package app.analytics.internal;

import com.bytedance.applog.ISessionObserver;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class SessionObserverDispatcher implements ISessionObserver {

    /**
     * Snapshot iteration means observers added or removed mid-dispatch take effect from the next
     * event; null is never stored, and equal observers are kept once.
     */
    public final CopyOnWriteArraySet observers = new CopyOnWriteArraySet();

    public void addObserver(ISessionObserver observer) {
        if (observer != null) {
            this.observers.add(observer);
        }
    }

    public void removeObserver(ISessionObserver observer) {
        if (observer != null) {
            this.observers.remove(observer);
        }
    }

    @Override
    public void onSessionBatchEvent(long eventId, String eventKey, JSONObject session) {

        // An exception from one observer stops this loop and propagates, so observers later in the
        // set miss that event.
        for (ISessionObserver observer : (CopyOnWriteArraySet<ISessionObserver>) observers) {

            observer.onSessionBatchEvent(eventId, eventKey, session);
        }
    }

    @Override
    public void onSessionStart(long eventId, String eventKey) {
        for (ISessionObserver observer : (CopyOnWriteArraySet<ISessionObserver>) observers) {
            observer.onSessionStart(eventId, eventKey);
        }
    }

    @Override
    public void onSessionTerminate(long eventId, String eventKey, JSONObject session) {

        for (ISessionObserver observer : (CopyOnWriteArraySet<ISessionObserver>) observers) {

            observer.onSessionTerminate(eventId, eventKey, session);

        }
    }
}
