/*
 * Client-side binder proxy for the location manager service. Each method writes its arguments into
 * a parcel in a fixed order and sends it with a numeric transaction code under the
 * IGoogleLocationManagerService descriptor. Most calls only transact, while getCurrentLocation and
 * getLastLocation use transactAndRead and then recycle the reply parcel. The argument order and
 * codes must match what the service expects, so changing either breaks the call.
 */
package location.internal;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.internal.ICancelToken;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

public final class LocationManagerServiceProxy extends ProxyBase implements LocationManagerService {
    LocationManagerServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
    }

    @Override
    public final void setLocationRequest(LocationRequestInternal locationRequestInternal) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        ParcelUtil.writeParcelable(obtainParcel, locationRequestInternal);
        // Code 59 carries only the request parcelable, and no reply is read.
        transact(59, obtainParcel);
    }

    @Override
    public final void setMockMode(boolean mockMode, IStatusCallback statusCallback) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        ParcelUtil.writeBoolean(obtainParcel, mockMode);
        // The status callback is sent as a binder so the service can call back into this process.
        ParcelUtil.writeStrongInterface(obtainParcel, statusCallback);
        transact(84, obtainParcel);
    }

    @Override
    public final void requestLocationUpdatesWithCallback(LastLocationRequest request, LocationStatusCallback locationStatusCallback) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        ParcelUtil.writeParcelable(obtainParcel, request);
        ParcelUtil.writeStrongInterface(obtainParcel, locationStatusCallback);
        // The request parcelable comes first, then the callback binder.
        transact(82, obtainParcel);
    }

    @Override
    public final ICancelToken getCurrentLocation(CurrentLocationRequest currentLocationRequest, LocationStatusCallback locationStatusCallback) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        ParcelUtil.writeParcelable(obtainParcel, currentLocationRequest);
        ParcelUtil.writeStrongInterface(obtainParcel, locationStatusCallback);
        Parcel transactAndRead = transactAndRead(87, obtainParcel);
        // The reply holds one binder, wrapped as an ICancelToken. It must be read before the reply
        // parcel is recycled.
        ICancelToken cancelToken = ICancelToken.Stub.asInterface(transactAndRead.readStrongBinder());
        transactAndRead.recycle();
        return cancelToken;
    }

    @Override
    public final void requestLocationUpdatesWithTag(LocationSettingsRequest request, SettingsCallbacks settingsCallbacks, String tag) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        ParcelUtil.writeParcelable(obtainParcel, request);
        // The settings callback binder follows the request parcelable.
        ParcelUtil.writeStrongInterface(obtainParcel, settingsCallbacks);
        // the string argument is not sent; a null is written in its place
        obtainParcel.writeString(null);
        transact(63, obtainParcel);
    }

    @Override
    public final void flushLocations(FlushLocationsRequest flushLocationsRequest) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        ParcelUtil.writeParcelable(obtainParcel, flushLocationsRequest);
        transact(75, obtainParcel);
    }

    @Override
    public final void setInstantEnabled(boolean enabled) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        ParcelUtil.writeBoolean(obtainParcel, enabled);
        transact(12, obtainParcel);
    }

    @Override
    public final Location getLastLocation() throws RemoteException {
        Parcel transactAndRead = transactAndRead(7, obtainParcel());
        // The location is read with Location.CREATOR, and only then is the reply recycled.
        Location location = (Location) ParcelUtil.readParcelable(transactAndRead, Location.CREATOR);
        transactAndRead.recycle();
        return location;
    }
}
