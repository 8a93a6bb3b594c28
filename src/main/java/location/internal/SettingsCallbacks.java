/*
 * Binder interface through which a LocationSettingsResult is delivered to a callback.
 */
package location.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.location.LocationSettingsResult;

public interface SettingsCallbacks extends IInterface {
    void onSettingsResult(LocationSettingsResult result) throws RemoteException;
}
