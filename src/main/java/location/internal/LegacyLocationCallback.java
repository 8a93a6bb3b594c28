/*
 * Adapts the fused-location callback binder to a LocationStatusCallback. A response whose status
 * is not a success is passed on with no location. Unavailability is passed on as RESULT_SUCCESS
 * with a null location. The LocationClient argument is not stored.
 */
package location.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

final class LegacyLocationCallback extends FusedLocationProviderCallbackStub {
    final LocationStatusCallback callback;

    @Override
    public final void onLocationResult(LocationResponse locationResponse) throws RemoteException {
        // isSuccess() on the status decides whether it is forwarded.
        if (!locationResponse.getStatus().isSuccess()) {
            this.callback.onLocationStatus(locationResponse.getStatus(), null);
        }
    }

    @Override
    public final void onLocationUnavailable() throws RemoteException {
        this.callback.onLocationStatus(Status.RESULT_SUCCESS, null);
    }

    LegacyLocationCallback(LocationClient locationClient, LocationStatusCallback locationStatusCallback) {
        this.callback = locationStatusCallback;
    }
}
