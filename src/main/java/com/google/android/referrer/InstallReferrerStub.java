package com.google.android.referrer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InstallReferrerStub extends Binder implements IInterface {

    public InstallReferrerStub() {
        // Lets queryLocalInterface return this object for this descriptor, so in-process callers
        // skip parcels.
        attachInterface(this, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the user range go to Binder first; everything else must carry the interface token.
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Throws SecurityException when the caller's token differs from this descriptor.
            data.enforceInterface(getInterfaceDescriptor());
        }
        // High codes that Binder did not handle also arrive here without a token check.
        return handleTransaction(code, data, reply);
    }
    
    // Subclasses override this to handle their transactions.
    public boolean handleTransaction(int code, Parcel data, Parcel reply) {
        throw null;
    }
}
