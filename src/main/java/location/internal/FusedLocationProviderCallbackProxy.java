/*
 * Client-side proxy that sends the callback's two calls over a binder under the
 * IFusedLocationProviderCallback descriptor. Transaction code 1 carries a location response parcel
 * and code 2 signals unavailability.
 */
package location.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class FusedLocationProviderCallbackProxy extends ProxyBase implements FusedLocationProviderCallback {
    FusedLocationProviderCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

    @Override
    public final void onLocationResult(LocationResponse locationResponse) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        ParcelUtil.writeParcelable(obtainParcel, locationResponse);
        transact(1, obtainParcel);
    }

    @Override
    public final void onLocationUnavailable() throws RemoteException {
        // Sends an empty parcel, since FusedLocationProviderCallbackStub reads nothing for code 2.
        transact(2, obtainParcel());
    }
}
