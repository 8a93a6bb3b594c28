package location.internal;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receives the result of a settings check.
 */
public interface SettingsCallbacks extends IInterface {
    void onSettingsResult(g5.j_2 result) throws RemoteException;
}
