/*
 * Asks for a set of runtime permissions and reports each one's grant state as a map from
 * permission name to Boolean. createIntent builds the request intent that carries the permission
 * array. getSynchronousResult answers without launching when the array is empty or every
 * permission is already granted. Otherwise the intent is launched, and parseResult pairs the
 * permission and grant-result arrays from the returned intent into the map.
 */
package activity.result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import androidx.core.content.ContextCompat;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

/**
 * An [ActivityResultContract] to request permissions.
 */
public final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {}

        /**
         * parseResult reads the permissions back under this same extra key, so the two key strings
         * must stay identical.
         */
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
        // An empty request resolves at once to an empty map, so nothing is launched.
        if (input.length == 0) {
            return new SynchronousResult<>(MapsKt.emptyMap());
        }
        boolean allGranted = true;
        // The scan stops at the first permission not yet granted, because a single denial means
        // the launched request is needed.
        for (String permission : input) {
            if (ContextCompat.checkSelfPermission(
                context,
                permission
            ) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            // The floor of 16 gives small requests a 16-slot table.
            int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16);
            // LinkedHashMap keeps the input order, and a permission listed twice becomes a single
            // key.
            Map<String, Boolean> grantedMap = new LinkedHashMap<>(capacity);
            for (String permission : input) {
                grantedMap.put(permission, Boolean.TRUE);
            }
            return new SynchronousResult<>(grantedMap);
        } else return null;
    }

    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        // A non-OK result code, a missing intent or either array missing all give an empty map
        // rather than a partial one.
        if (resultCode != Activity.RESULT_OK) return MapsKt.emptyMap();
        if (intent == null) return MapsKt.emptyMap();
        String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (grantResults == null || permissions == null) return MapsKt.emptyMap();
        int resultSize = grantResults.length;
        Collection<Boolean> grantState = new ArrayList<>(resultSize);
        for (int element : grantResults) {
            // Only PERMISSION_GRANTED counts as true; any other code, such as PERMISSION_DENIED,
            // becomes false.
            grantState.add(element == PackageManager.PERMISSION_GRANTED);
        }
        // zip pairs names and results by position and stops at the shorter list. For example,
        // permissions [A, B] with results [GRANTED, DENIED] give {A=true, B=false}.
        return MapsKt.toMap(CollectionsKt.zip(ArraysKt.filterNotNull(permissions), grantState));
    }
}
