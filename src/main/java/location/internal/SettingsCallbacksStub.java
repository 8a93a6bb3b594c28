/*
 * Receiving side of ISettingsCallbacks. Transaction code 1 carries a LocationSettingsResult, which
 * is decoded and handed to onSettingsResult; any other code returns false.
 */
package location.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.location.LocationSettingsResult;

public abstract class SettingsCallbacksStub extends ServiceStub implements SettingsCallbacks {
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        onSettingsResult((LocationSettingsResult) ParcelUtil.readParcelable(data, LocationSettingsResult.CREATOR));
        return true;
    }

    public SettingsCallbacksStub() {
        super("com.google.android.gms.location.internal.ISettingsCallbacks");
    }
}
