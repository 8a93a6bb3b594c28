package location.internal;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receives callback transactions: code 1 delivers a location response, code 2 reports
 * unavailability.
 */
public abstract class FusedLocationProviderCallbackStub extends ServiceStub implements FusedLocationProviderCallback {
    @Override
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        if (i == 1) {
            onLocationResult((LocationResponse) ParcelUtil.readParcelable(parcel, LocationResponse.CREATOR));
        } else if (i != 2) {
            // Unknown codes return false so the base class can handle them.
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
