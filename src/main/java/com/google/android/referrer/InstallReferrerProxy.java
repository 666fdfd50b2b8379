/*
 * Wraps a remote binder for the install referrer service, writing each request's interface token
 * and sending the request as transaction 1. Callers get a token-prefixed parcel from
 * newParcelWithToken, write their arguments, then pass it to transactAndReadException and read the
 * reply.
 */
package com.google.android.referrer;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InstallReferrerProxy implements IInterface {
    
    public final IBinder remote;
    public final String descriptor;
    
    public InstallReferrerProxy(IBinder remote) {
        this.remote = remote;
        this.descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    }
    
    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final Parcel newParcelWithToken() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    // Sends the request as transaction 1; the request parcel is always recycled, the reply only on failure.
    public final Parcel transactAndReadException(Parcel parcel) throws RemoteException {
        Parcel parcel2 = Parcel.obtain();
        try {
            remote.transact(1, parcel, parcel2, 0);
            // Rethrows any exception the remote side wrote, leaving the reply positioned after
            // that status header.
            parcel2.readException();
        } catch (RuntimeException e) {
            parcel2.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
        // The caller now owns the reply and must recycle it.
        return parcel2;
    }
}
