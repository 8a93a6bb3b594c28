/*
 * LocationCallback that hands each location result to a LocationStatusCallback as a success
 * carrying the result's last location, and then invokes the given cancel listener. Availability
 * changes are ignored.
 */
package location.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.OnCanceledListener;

final class LocationCallbackAdapter extends LocationCallback {
    final LocationStatusCallback callback;
    final OnCanceledListener listener;

    @Override
    public final void onLocationAvailability(LocationAvailability availability) {
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        try {
            callback.onLocationStatus(Status.RESULT_SUCCESS, locationResult.getLastLocation());
        } catch (RemoteException e) {
            // onLocationResult cannot throw a RemoteException, so it is rethrown unchecked. When
            // that happens the cancel listener is skipped.
            throw new RuntimeException(e);
        }
        listener.onCanceled();
    }

    LocationCallbackAdapter(LocationClient client, LocationStatusCallback callback, OnCanceledListener listener) {
        super();
        this.callback = callback;
        this.listener = listener;
    }
}
