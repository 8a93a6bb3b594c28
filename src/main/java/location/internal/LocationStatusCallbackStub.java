/*
 * Receiving side of ILocationStatusCallback. Code 1 is decoded into a Status and a Location and
 * passed to onLocationStatus, and any other code returns false.
 */
package location.internal;

import android.location.Location;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class LocationStatusCallbackStub extends ServiceStub implements LocationStatusCallback {
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        // Values are read in parcel order, Status then Location, so swapping these reads would
        // misparse the data.
        onLocationStatus((Status) ParcelUtil.readParcelable(data, Status.CREATOR), (Location) ParcelUtil.readParcelable(data, Location.CREATOR));
        return true;
    }

    public LocationStatusCallbackStub() {
        super("com.google.android.gms.location.internal.ILocationStatusCallback");
    }
}
