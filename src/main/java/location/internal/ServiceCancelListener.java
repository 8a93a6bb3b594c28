/*
 * On task cancellation, removes location updates for the listener held in a shared
 * AtomicReference, passing that listener's key to LocationClient.removeLocationUpdates.
 */
package location.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.tasks.OnCanceledListener;

import java.util.concurrent.atomic.AtomicReference;

public final class ServiceCancelListener implements OnCanceledListener {
    public final AtomicReference clientRef;
    public final LocationClient service;

    @Override
    public final void onCanceled() {
        // Throws if the reference is still empty, so the holder must be stored before cancellation
        // can fire. A null key skips removal, and a RemoteException is ignored.
        ListenerHolder.ListenerKey listenerKey = com.google.android.gms.common.internal.Preconditions.checkNotNull((ListenerHolder) this.clientRef.get()).getListenerKey();
        if (listenerKey != null) {
            try {
                this.service.removeLocationUpdates(listenerKey, null);
            } catch (RemoteException re) {
            }
        }
    }

    public ServiceCancelListener(LocationClient serviceRef, AtomicReference atomicRef) {
        super();
        this.service = serviceRef;
        this.clientRef = atomicRef;
    }
}
