package location.internal;

import android.os.RemoteException;

/**
 * Cancels the remote request when the task is canceled; remote failures are ignored.
 */
public final class CancelListenerAdapter implements r5.h_2 {
    public final h4.l_2 cancellable;

    @Override
    public final void onCanceled() {
        h4.l_2 token = this.cancellable;
        int i = LocationClient.requestCode;
        try {
            token.cancel();
        } catch (RemoteException unused) {
        }
    }

    public CancelListenerAdapter(h4.l_2 cancellable) {
        this.cancellable = cancellable;
    }
}
