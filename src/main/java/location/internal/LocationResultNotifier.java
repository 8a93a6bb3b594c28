/*
 * Notifier that carries one LocationResult for a ListenerHolder. The LocationSource constructor
 * argument is not kept.
 */
package location.internal;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

/**
 * Delivers a stored location result to a LocationCallback listener; onNotifyListenerFailed does nothing.
 */
final class LocationResultNotifier implements ListenerHolder.Notifier {
    final LocationResult result;

    /**
     * Casts the listener to LocationCallback, so a listener of any other type throws
     * ClassCastException.
     */
    @Override
    public final void notifyListener(Object listener) {
        ((LocationCallback)listener).onLocationResult(result);
    }

    @Override
    public final void onNotifyListenerFailed() {
    }

    LocationResultNotifier(LocationSource locationSource, LocationResult locationResult) {
        this.result = locationResult;
    }
}
