/*
 * Binder interface of the location manager service as seen by this client. It covers current and
 * last location lookups, update requests, flushes, settings requests and mock mode, and any call
 * can fail with RemoteException.
 */
package location.internal;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.internal.ICancelToken;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

public interface LocationManagerService extends IInterface {
    /**
     * The status callback is passed to the service as a binder, and a cancel token comes back in
     * the reply.
     */
    ICancelToken getCurrentLocation(CurrentLocationRequest currentLocationRequest, LocationStatusCallback locationStatusCallback) throws RemoteException;

    @Deprecated
    Location getLastLocation() throws RemoteException;

    void flushLocations(FlushLocationsRequest flushLocationsRequest) throws RemoteException;

    void requestLocationUpdatesWithCallback(LastLocationRequest request, LocationStatusCallback locationStatusCallback) throws RemoteException;

    void requestLocationUpdatesWithTag(LocationSettingsRequest request, SettingsCallbacks settingsCallbacks, String tag) throws RemoteException;

    @Deprecated
    void setInstantEnabled(boolean enabled) throws RemoteException;

    void setLocationRequest(LocationRequestInternal locationRequestInternal) throws RemoteException;

    void setMockMode(boolean mockMode, IStatusCallback statusCallback) throws RemoteException;
}
