/*
 * Runs the location service proxies against in-process binders under Robolectric. A ServiceBinder
 * records which transaction code each proxy method sends and writes canned replies, so the tests
 * can check both the codes and the values read back. Other tests check that a callback proxy
 * forwards to its stub, and that the status stub unpacks a parcel by hand and refuses unknown
 * codes.
 */
package location.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ICancelToken;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerServiceProxyTest {
    /**
     * Interface descriptor the proxy must write first; onTransact enforces it on every call.
     */
    private static final String SERVICE = "com.google.android.gms.location.internal.IGoogleLocationManagerService";

    /** The service end: checks the descriptor, keeps each call's code and request, answers 7 and 87. */
    static class ServiceBinder extends Binder {
        /**
         * Transaction codes in arrival order, compared against the proxy's call order at the end.
         */
        final List<Integer> codes = new ArrayList<>();
        /**
         * Last request unparcelled from a code-59 call.
         */
        LocationRequestInternal update;
        /**
         * Set when the cancel token handed out for code 87 is cancelled.
         */
        boolean canceled;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Rejects a parcel whose interface token is not SERVICE, so a proxy writing the wrong
            // descriptor fails here.
            data.enforceInterface(SERVICE);
            codes.add(code);
            // Every reply starts with the no-exception header, whatever the code, before any
            // payload.
            reply.writeNoException();
            // Code 59 carries a presence flag; 1 means a LocationRequestInternal follows.
            if (code == 59 && data.readInt() == 1) {
                update = (LocationRequestInternal) new LocationRequestCreator().createFromParcel(data);
            } else if (code == 7) {
                Location location = new Location("gps");
                location.setLatitude(9.03);
                // Presence flag 1 then the parcelled Location, which the proxy reads back as
                // latitude 9.03.
                reply.writeInt(1);
                location.writeToParcel(reply, 0);
            } else if (code == 87) {
                reply.writeStrongBinder(new ICancelToken.Stub() {
                    @Override
                    public void cancel() {
                        canceled = true;
                    }
                });
            }
            // true tells Binder every code was handled, including ones with no payload.
            return true;
        }
    }

    @Test
    public void eachCallReachesTheBinderAndAnswersAreReadBack() throws Exception {
        ServiceBinder binder = new ServiceBinder();
        LocationManagerServiceProxy proxy = new LocationManagerServiceProxy(binder);

        assertEquals(9.03, proxy.getLastLocation().getLatitude(), 1e-9);
        ICancelToken token = proxy.getCurrentLocation(new CurrentLocationRequest.Builder().build(), null);
        token.cancel();
        assertTrue(binder.canceled);
        proxy.setLocationRequest(new LocationRequestInternal(2, new ClientInfo(), null, null, null, null, "tag"));
        assertEquals(2, binder.update.operation);
        assertEquals("tag", binder.update.tag);
        proxy.flushLocations(new FlushLocationsRequest());
        proxy.requestLocationUpdatesWithCallback(new LastLocationRequest.Builder().build(), null);
        proxy.requestLocationUpdatesWithTag(new LocationSettingsRequest.Builder().build(), null, "t");
        proxy.setInstantEnabled(true);
        proxy.setMockMode(false, null);
        // One code per call, in call order: last location 7, current location 87, location request
        // 59, flush 75, then 82, 63, 12 and 84.
        assertEquals(List.of(7, 87, 59, 75, 82, 63, 12, 84), binder.codes);
    }

    @Test
    public void callbackProxyReachesTheStubsCallbacks() throws Exception {
        List<Object> got = new ArrayList<>();
        FusedLocationProviderCallbackStub stub = new FusedLocationProviderCallbackStub() {
            @Override
            public void onLocationResult(LocationResponse response) {
                got.add(response.getStatus().getStatusCode());
            }

            @Override
            public void onLocationUnavailable() {
                got.add("unavailable");
            }
        };
        FusedLocationProviderCallbackProxy proxy = new FusedLocationProviderCallbackProxy(stub);
        proxy.onLocationResult(new LocationResponse(new Status(8)));
        proxy.onLocationUnavailable();
        assertEquals(List.of(8, "unavailable"), got);
    }

    @Test
    public void statusStubReadsStatusThenLocationAndRefusesOtherCodes() throws Exception {
        List<Object> got = new ArrayList<>();
        LocationStatusCallbackStub stub = new LocationStatusCallbackStub() {
            @Override
            public void onLocationStatus(Status status, Location location) {
                got.add(status.isSuccess());
                got.add(location);
            }
        };
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.location.internal.ILocationStatusCallback");
        ParcelUtil.writeParcelable(data, Status.RESULT_SUCCESS);
        ParcelUtil.writeParcelable(data, null);
        // Code 1 is handled: a success Status followed by a null Location reaches onLocationStatus
        // as true and null.
        assertTrue(stub.transact(1, data, Parcel.obtain(), 0));
        assertEquals(true, got.get(0));
        assertNull(got.get(1));

        // Rewinds so the interface token is at the front again, so the refusal comes from code 5
        // alone.
        data.setDataPosition(0);
        assertFalse(stub.transact(5, data, Parcel.obtain(), 0));
    }
}
