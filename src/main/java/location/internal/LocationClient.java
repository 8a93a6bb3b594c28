package location.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.internal.ListenerHolder;

/**
 * The location client the cancel listeners and callbacks belong to.
 */
abstract class LocationClient {
    /**
     * Throws RemoteException when the binder call to the service fails, so callers must handle it.
     */
    abstract void removeLocationUpdates(ListenerHolder.ListenerKey listenerKey, IStatusCallback statusCallback) throws RemoteException;
}
