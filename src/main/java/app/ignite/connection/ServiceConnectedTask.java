/*
 * A Runnable that captures a component name, a binder and a handler when it is built and, when
 * run, forwards the first two unchanged to the handler's onConnected on whichever thread runs it.
 */
package app.ignite.connection;

import android.content.ComponentName;
import android.os.IBinder;

// Hands a connected service over to the handler.
public final class ServiceConnectedTask implements Runnable {
    
    public final ComponentName componentName;
    public final IBinder binder;
    public final ServiceConnectionHandler handler;

    public ServiceConnectedTask(ServiceConnectionHandler serviceConnectionHandler, ComponentName componentName, IBinder iBinder) {
        this.handler = serviceConnectionHandler;
        this.componentName = componentName;
        this.binder = iBinder;
    }

    @Override
    public final void run() {
        // Each run delivers the same pair again.
        this.handler.onConnected(this.componentName, this.binder);
    }
}
