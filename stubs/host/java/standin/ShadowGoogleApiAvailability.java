/*
 * Stand-in for the device's Google Play services, which are not here: a Robolectric shadow that
 * answers as a device with Play services installed and up to date, unless a test gives another
 * answer ({@link #answer}, a ConnectionResult code).
 */
package standin;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {
    public static int answer = ConnectionResult.SUCCESS;

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return answer;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        // minApkVersion is ignored here, unlike the real check.
        return answer;
    }
}
