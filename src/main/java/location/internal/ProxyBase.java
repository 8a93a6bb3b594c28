/*
 * Client half of a binder call. obtainParcel starts a request with the interface token, the
 * subclass writes its arguments, and transactAndRead sends the request and returns the reply read
 * past its exception header. The caller owns the returned reply and recycles it. The request
 * parcel is recycled in the finally block whatever happens.
 */
package location.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a binder interface: parcels start with the descriptor, replies are checked for
 * a remote exception.
 */
public class ProxyBase implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected ProxyBase(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected final Parcel obtainParcel() {
        Parcel parcel = Parcel.obtain();
        // The service side checks this token with enforceInterface before dispatching.
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    protected final Parcel transactAndRead(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            // Rethrows an exception the service wrote into the reply and moves past that header,
            // so the caller reads results next.
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            // On a runtime failure the caller never receives the reply, so it is recycled here
            // before rethrowing.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    protected final void transact(int code, Parcel data) throws RemoteException {
        // For calls with no result, the reply is still checked for a remote exception before it is
        // recycled.
        transactAndRead(code, data).recycle();
    }
}
