package location.internal;

import android.os.IBinder;

/**
 * Client-side binder proxy for the callback interface; the descriptor must match the stub's.
 */
public final class FusedLocationProviderCallbackProxy extends ProxyBase implements FusedLocationProviderCallback {
    FusedLocationProviderCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }
}
