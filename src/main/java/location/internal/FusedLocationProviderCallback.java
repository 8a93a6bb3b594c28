/*
 * Binder interface that delivers either a location response or a notice that location is
 * unavailable.
 */
package location.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface FusedLocationProviderCallback extends IInterface {
    void onLocationResult(LocationResponse locationResponse) throws RemoteException;

    void onLocationUnavailable() throws RemoteException;
}
