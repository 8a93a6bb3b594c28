/*
 * Receiving side of the callback binder: decodes an incoming transaction and calls the subclass's
 * onLocationResult or onLocationUnavailable.
 */
package location.internal;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class FusedLocationProviderCallbackStub extends ServiceStub implements FusedLocationProviderCallback {
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes must match the proxy: 1 carries a LocationResponse and 2 carries nothing. Any
        // other code returns false to signal that it was not handled.
        if (code == 1) {
            onLocationResult((LocationResponse) ParcelUtil.readParcelable(data, LocationResponse.CREATOR));
        } else if (code != 2) {
            return false;
        } else {
            onLocationUnavailable();
        }
        return true;
    }

    public FusedLocationProviderCallbackStub() {
        super("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }
}
