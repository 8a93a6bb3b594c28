package location.internal;

import android.os.RemoteException;

import java.util.concurrent.atomic.AtomicReference;

/**
 * On cancel, removes updates for the listener key held in the referenced listener holder.
 */
public final class ServiceCancelListener implements r5.h_2 {
    public final AtomicReference clientRef;
    public final LocationClient service;

    @Override
    public final void onCanceled() {
        LocationClient serviceRef = this.service;
        com.google.android.gms.common.api.internal.d_2.a_2 listenerKey = h4.s_2.k((com.google.android.gms.common.api.internal.d_2) this.clientRef.get()).b();
        // With no key there is nothing registered to remove.
        if (listenerKey != null) {
            try {
                serviceRef.removeLocationUpdates(listenerKey, null);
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
