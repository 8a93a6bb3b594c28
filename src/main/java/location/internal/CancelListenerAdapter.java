/*
 * Passes task cancellation on to a remote cancel token. When the task is cancelled, onCanceled
 * calls cancel() on the wrapped ICancelToken and drops any RemoteException.
 */
package location.internal;

import android.os.RemoteException;

import com.google.android.gms.common.internal.ICancelToken;
import com.google.android.gms.tasks.OnCanceledListener;

public final class CancelListenerAdapter implements OnCanceledListener {
    public final ICancelToken cancellable;

    @Override
    public final void onCanceled() {
        try {
            this.cancellable.cancel();
        } catch (RemoteException unused) {
        }
    }

    public CancelListenerAdapter(ICancelToken cancellable) {
        this.cancellable = cancellable;
    }
}
