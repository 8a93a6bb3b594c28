package location.internal;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

import g5.CurrentLocationRequest;

/**
 * Remote location manager; each method maps to one transaction in the proxy.
 */
public interface LocationManagerService extends IInterface {
    h4.l_2 getCurrentLocation(CurrentLocationRequest currentLocationRequest, LocationStatusCallback locationStatusCallback) throws RemoteException;

    /**
     * Returns the last known location, possibly null.
     */
    @Deprecated
    Location getLastLocation() throws RemoteException;

    void flushLocations(FlushLocationsRequest flushLocationsRequest) throws RemoteException;

    void requestLocationUpdatesWithCallback(g5.d_2 request, LocationStatusCallback locationStatusCallback) throws RemoteException;

    /**
     * The string argument is not transmitted by the proxy.
     */
    void requestLocationUpdatesWithTag(g5.h_2 request, SettingsCallbacks settingsCallbacks, String str) throws RemoteException;

    @Deprecated
    void setInstantEnabled(boolean z) throws RemoteException;

    void setLocationRequest(LocationRequestInternal locationRequestInternal) throws RemoteException;

    void setMockMode(boolean z, g4.e_2 statusCallback) throws RemoteException;
}
