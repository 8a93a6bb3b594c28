package location.internal;

import com.google.android.gms.location.LocationResult;

/**
 * Delivers a stored location result to a g5.e_2 listener; b does nothing.
 */
final class LocationResultNotifier implements com.google.android.gms.common.api.internal.d_2.b_2 {
    final LocationResult result;

    @Override
    public final void a(Object listener) {
        ((g5.e_2)listener).b(result);
    }

    @Override
    public final void b() {
    }

    LocationResultNotifier(LocationSource locationSource, LocationResult locationResult) {
        this.result = locationResult;
    }
}
