/*
 * Service half of a binder interface. onTransact checks the caller's interface token on
 * app-defined codes. It hands every call it does not finish itself to the subclass's
 * dispatchTransaction.
 */
package location.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of a binder interface: checks the descriptor, then hands the call on.
 */
public abstract class ServiceStub extends Binder implements IInterface {
    protected ServiceStub(String descriptor) {
        // Registers this object under its descriptor, so queryLocalInterface returns this object
        // to in-process callers.
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    protected abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException;

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are system codes that Binder answers first; any it
        // does not handle still reach dispatchTransaction, without a token check.
        if (code > LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Throws SecurityException when the request was written for another descriptor.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return dispatchTransaction(code, data, reply, flags);
    }
}
