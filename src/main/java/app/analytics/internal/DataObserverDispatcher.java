/*
 * Fans out each IDataObserver callback to every observer registered through addObserver, so one
 * instance can stand in for many listeners. Registration and dispatch share the observers set, and
 * each callback walks it in insertion order, passing its arguments through unchanged.
 */
package app.analytics.internal;

import com.bytedance.applog.IDataObserver;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public class DataObserverDispatcher implements IDataObserver {

    /**
     * Copy-on-write set: each loop iterates a snapshot, so adding or removing an observer
     * mid-dispatch affects only later events and raises no ConcurrentModificationException; an
     * equal observer added twice is kept once.
     */
    public final CopyOnWriteArraySet observers = new CopyOnWriteArraySet();

    public void addObserver(IDataObserver observer) {
        // Null is dropped here, so the loops below never call through a null entry.
        if (observer != null) {
            this.observers.add(observer);
        }
    }

    public void removeObserver(IDataObserver observer) {
        if (observer != null) {
            this.observers.remove(observer);
        }
    }

    @Override
    public void onAbVidsChange(String vids, String vidsVersion) {

        // There is no catch, so an exception from one observer skips the observers after it and
        // reaches the caller.
        for (IDataObserver observer : (CopyOnWriteArraySet<IDataObserver>) observers) {

            observer.onAbVidsChange(vids, vidsVersion);
        }
    }

    @Override
    public void onIdLoaded(String deviceId, String installId, String ssid) {
        for (IDataObserver observer : (CopyOnWriteArraySet<IDataObserver>) observers) {
            observer.onIdLoaded(deviceId, installId, ssid);
        }
    }

    @Override
    public void onRemoteAbConfigGet(boolean succeeded, JSONObject extractConfig) {

        for (IDataObserver observer : (CopyOnWriteArraySet<IDataObserver>) observers) {

            observer.onRemoteAbConfigGet(succeeded, extractConfig);

        }
    }

    @Override
    public void onRemoteConfigGet(boolean succeeded, JSONObject extractConfig) {
        for (IDataObserver observer : (CopyOnWriteArraySet<IDataObserver>) observers) {
            observer.onRemoteConfigGet(succeeded, extractConfig);

        }
    }

    @Override
    public void onRemoteIdGet(boolean succeeded, String deviceId, String iid, String ssid, String bdDid, String udid, String openUdid) throws JSONException {

        for (IDataObserver observer : (CopyOnWriteArraySet<IDataObserver>) observers) {
            observer.onRemoteIdGet(
                    succeeded,
                    deviceId,
                    iid,
                    ssid,
                    bdDid,
                    udid,
                    openUdid
            );
        }
    }
}
