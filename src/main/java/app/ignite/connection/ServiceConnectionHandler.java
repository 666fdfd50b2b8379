package app.ignite.connection;

import android.content.ComponentName;
import android.os.IBinder;

/**
 * Is handed a service once it is connected.
 */
public interface ServiceConnectionHandler {
    void onConnected(ComponentName componentName, IBinder binder);
}
