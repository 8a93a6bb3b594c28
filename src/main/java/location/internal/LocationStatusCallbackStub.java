package location.internal;

import android.location.Location;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/**
 * Handles only code 1: a Status followed by a Location, read in that order.
 */
public abstract class LocationStatusCallbackStub extends ServiceStub implements LocationStatusCallback {
    @Override
    protected final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        if (i != 1) {
            return false;
        }
        onLocationStatus((Status) ParcelUtil.readParcelable(parcel, Status.CREATOR), (Location) ParcelUtil.readParcelable(parcel, Location.CREATOR));
        return true;
    }

    public LocationStatusCallbackStub() {
        super("com.google.android.gms.location.internal.ILocationStatusCallback");
    }
}
