/*
 * Exercises two activity-result contracts directly, without launching an activity.
 * RequestMultiplePermissions is checked for its synchronous shortcut against Robolectric's granted
 * permission set and for its parsing of grant results. StartActivityForResult is checked for
 * passing its input intent and result through. Each test builds its own contract and takes the
 * application from RuntimeEnvironment.
 */
package activity.result.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResult;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ContractsTest {
    /**
     * Two permissions: the first test grants them one at a time, and the second pairs them with
     * two grant results.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};

    @Test
    public void requestPermissionsAnswersAtOnceOnlyWhenAllAreGranted() {
        Application app = RuntimeEnvironment.getApplication();
        RequestMultiplePermissions contract = new RequestMultiplePermissions();
        // With only the camera granted, a null synchronous result is expected, meaning the request
        // has to go to the system.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertNull(contract.getSynchronousResult(app, PERMISSIONS));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Map<String, Boolean> expected = new LinkedHashMap<>();
        expected.put(Manifest.permission.CAMERA, true);
        expected.put(Manifest.permission.ACCESS_FINE_LOCATION, true);
        // Once both are granted, the synchronous result maps each requested permission to true.
        assertEquals(expected, contract.getSynchronousResult(app, PERMISSIONS).getValue());
        // An empty request is answered at once with an empty map rather than with null.
        assertEquals(0, contract.getSynchronousResult(app, new String[0]).getValue().size());
    }

    @Test
    public void requestPermissionsParsesTheGrantResults() {
        RequestMultiplePermissions contract = new RequestMultiplePermissions();
        Intent request = contract.createIntent(RuntimeEnvironment.getApplication(), PERMISSIONS);
        // createIntent carries the request under the contract's own action; the extras below use
        // the contract's key names.
        assertEquals("androidx.activity.result.contract.action.REQUEST_PERMISSIONS", request.getAction());

        // Grant results pair with PERMISSIONS by position: the first permission is granted and the
        // second denied.
        Intent result = new Intent()
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", PERMISSIONS)
                .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS",
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        Map<String, Boolean> granted = contract.parseResult(Activity.RESULT_OK, result);
        assertEquals(true, granted.get(Manifest.permission.CAMERA));
        assertEquals(false, granted.get(Manifest.permission.ACCESS_FINE_LOCATION));
        // A cancelled result yields an empty map even though the grant extras are present.
        assertEquals(0, contract.parseResult(Activity.RESULT_CANCELED, result).size());
    }

    @Test
    public void startActivityForResultPassesIntentAndResultThrough() {
        StartActivityForResult contract = new StartActivityForResult();
        Intent input = new Intent("pick");
        // The input intent itself is returned, not a copy, hence assertSame.
        assertSame(input, contract.createIntent(RuntimeEnvironment.getApplication(), input));
        Intent data = new Intent();
        ActivityResult result = contract.parseResult(Activity.RESULT_OK, data);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // The result keeps the very same data intent instance.
        assertSame(data, result.getData());
    }
}
