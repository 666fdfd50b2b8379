/*
 * Binder interface for an open device identifier service: asInterface turns a raw IBinder into an
 * OpenDeviceIdentifier, reusing a same-process implementation when the binder holds one under the
 * descriptor and otherwise wrapping it in a Proxy that only hands back the binder.
 */
package app.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface OpenDeviceIdentifier extends IInterface {
    public static abstract class Stub extends Binder implements OpenDeviceIdentifier {
        public static class Proxy implements OpenDeviceIdentifier {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }

        public static OpenDeviceIdentifier asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            // A local interface of another type also gets a Proxy, so a non-null binder always
            // yields an OpenDeviceIdentifier.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof OpenDeviceIdentifier)) {
                return new Proxy(iBinder);
            }
            return (OpenDeviceIdentifier) queryLocalInterface;
        }
    }
}
