package activity.result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import m9.d_2;

import y8.k_2;
import y8.o_2;

import z8.h_2;
import z8.x_2;

/**
 * An [ActivityResultContract] to request permissions.
 */
public final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {}

        public final Intent createIntent(String[] input) {
            return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                    .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
        }
    }

    @Override
    public Intent createIntent(Context context, String[] input) {
        return Companion.createIntent(
            input
        );
    }

    @Override
    public SynchronousResult<Map<String, Boolean>> getSynchronousResult(
        Context context,
        String[] input
    ) {
        // An empty request needs no dialog, so it completes at once without launching anything.
        if (input.length == 0) {
            return new SynchronousResult<>(x_2.d());
        }
        // One permission not yet granted is enough to require the system request, so the scan
        // stops at the first one.
        boolean allGranted = true;
        for (String permission : input) {
            if (androidx.core.content.a_2.a(
                context,
                permission
            ) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        // When every permission is already held, each requested permission maps to true in request
        // order; a name repeated in input becomes one key. Returning null otherwise makes the
        // caller launch the request intent.
        if (allGranted) {
            int capacity = d_2.a(x_2.a(input.length), 16);
            Map<String, Boolean> grantedMap = new LinkedHashMap<>(capacity);
            for (String permission : input) {
                k_2<String, Boolean> pair = o_2.a(permission, Boolean.TRUE);
                grantedMap.put(pair.c(), pair.d());
            }
            return new SynchronousResult<>(grantedMap);
        } else return null;
    }

    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        // A non-OK result code, a missing intent or either missing extra all give the same value
        // returned for an empty request.
        if (resultCode != Activity.RESULT_OK) return x_2.d();
        if (intent == null) return x_2.d();
        String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (grantResults == null || permissions == null) return x_2.d();
        int resultSize = grantResults.length;
        Collection<Boolean> grantState = new ArrayList<>(resultSize);
        for (int element : grantResults) {
            // Any grant code other than PERMISSION_GRANTED, including denial, counts as false.
            grantState.add(element == PackageManager.PERMISSION_GRANTED);
        }
        return x_2.g(h_2.o(z8.b_2.e(permissions), grantState));
    }
}
