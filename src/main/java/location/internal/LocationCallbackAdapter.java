package location.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

/**
 * Forwards the first location result with a status, then cancels further updates.
 */
final class LocationCallbackAdapter extends g5.e_2 {
    final LocationStatusCallback callback;
    final r5.h_2 listener;

    @Override
    public final void a(LocationAvailability availability) {
    }

    @Override
    public final void b(LocationResult locationResult) {
        try {
            callback.onLocationStatus(Status.r, locationResult.g());
        } catch (RemoteException e) {
            // A remote failure is rethrown unchecked, so the cancel below is skipped.
            throw new RuntimeException(e);
        }
        listener.onCanceled();
    }

    LocationCallbackAdapter(LocationClient client, LocationStatusCallback callback, r5.h_2 listener) {
        super();
        this.callback = callback;
        this.listener = listener;
    }
}
