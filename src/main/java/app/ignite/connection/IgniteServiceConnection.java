/*
 * A placeholder implementation of BaseServiceConnection: it passes its two constructor arguments
 * to the superclass and overrides each callback and query so that nothing happens, queries return
 * null or false, and it keeps no state of its own.
 */
package app.ignite.connection;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import com.digitalturbine.ignite.cl.aidl.IIgniteServiceAPI;
import com.fyber.inneractive.sdk.ignite.h;

// Connection state that ignores every call and reports nothing.
public final class IgniteServiceConnection extends BaseServiceConnection {

    /**
     * Both arguments go only to the superclass; this class stores nothing itself.
     */
    public IgniteServiceConnection(ServiceConnectionHandler serviceConnectionHandler, h ignite) {
        super(serviceConnectionHandler, ignite);
    }

    @Override
    public final void b() {
    }

    @Override
    public final Context g() {
        // Callers receive null here, not a Context.
        return null;
    }

    @Override
    public final IIgniteServiceAPI k() {
        return null;
    }

    @Override
    public final boolean a() {
        // The boolean queries a, c, f and h each return false regardless of input or timing.
        return false;
    }

    @Override
    public final boolean c() {
        return false;
    }

    @Override
    public final boolean f() {
        return false;
    }

    @Override
    public final boolean h() {
        return false;
    }

    @Override
    public final void onConnected(ComponentName componentName, IBinder iBinder) {
    }

    @Override
    public final void onCredentialsRequestFailed(String str) {
    }

    @Override
    public final void onCredentialsRequestSuccess(String str, String str2) {
    }

    @Override
    public final void a(String str) {
    }

    @Override
    public final void b(String str) {
    }

    /**
     * Binding events are dropped: neither the component name nor the binder is kept.
     */
    @Override 
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    }

    @Override 
    public final void onServiceDisconnected(ComponentName componentName) {
    }

    @Override
    public final void c(String str) {
    }

    @Override
    public final void l() {
    }
}
