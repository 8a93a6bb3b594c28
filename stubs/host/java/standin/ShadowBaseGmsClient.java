/*
 * Stand-in for the device's Google Play services, which are not here: a Robolectric shadow of the
 * client base class that answers as a device whose services bind and connect, so a
 * GoogleApiClient reports onConnected. The services send nothing of their own (no location fix
 * arrives); ShadowApiMethodImpl answers the calls a GoogleApiClient makes.
 */
package standin;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Field;
import java.util.Set;

@Implements(BaseGmsClient.class)
public class ShadowBaseGmsClient {
    @RealObject
    private BaseGmsClient<?> client;
    private boolean connecting, connected;

    @Implementation
    protected void connect(final BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
        // Unlike the real client, no service is bound: binding is reported as a success on the
        // main looper.
        connecting = true;
        new Handler(Looper.getMainLooper()).post(() -> callbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS));
    }

    /** Asked once the service is bound: the service answers that it is ready. */
    @Implementation
    protected void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!connecting) {
                return;
            }
            connecting = false;
            connected = true;
            try {
                for (Field field : BaseGmsClient.class.getDeclaredFields()) {
                    if (field.getType() == BaseGmsClient.BaseConnectionCallbacks.class) {
                        field.setAccessible(true);
                        ((BaseGmsClient.BaseConnectionCallbacks) field.get(client)).onConnected(null);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Implementation
    protected boolean isConnected() {
        return connected;
    }

    @Implementation
    protected boolean isConnecting() {
        return connecting;
    }

    @Implementation
    protected void disconnect() {
        connecting = false;
        connected = false;
    }
}
