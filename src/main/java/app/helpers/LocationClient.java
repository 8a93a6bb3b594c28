/*
 * Owns one screen's connection to Google Play services and forwards its events to a single
 * listener. The screen calls onStart() and onStop() from its own lifecycle. Connection callbacks
 * and each location update go to the GoogleApiConnectionListener set through
 * setConnectionListener(). startLocationUpdate() registers for high-accuracy updates while, in
 * parallel, asking Play services whether the device settings allow them, and getLastLocation()
 * serves one-off requests. Two flags carry state between calls: updatesRequested keeps updates
 * from being registered twice, and openGpsDialog keeps the settings dialog from reopening.
 */
package app.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * A screen's Google Play services client: the GoogleApiClient (location and Google sign-in APIs),
 * connected from onStart to onStop, and the fused location provider for the last known location
 * and for updates. Starting updates first checks the device location settings and, when they can
 * be fixed, shows the system dialog once (result code 32) until the screen resets the flag.
 */
public class LocationClient implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * The result code the host activity's onActivityResult sees for the settings dialog.
     */
    private static final int REQUEST_CHECK_SETTINGS = 32;
    /**
     * Updates are asked for every 5 s, but may arrive as often as every 2 s when fixes are
     * available sooner.
     */
    private static final long UPDATE_INTERVAL = 5000L;
    private static final long FASTEST_UPDATE_INTERVAL = 2000L;

    /**
     * A single object receives both the connection events and, through LocationListener, each
     * location from the fused provider.
     */
    public interface GoogleApiConnectionListener extends GoogleApiClient.ConnectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener, LocationListener {
    }

    /**
     * Exposed to callers; it is built in the constructor but not connected until onStart().
     */
    public final GoogleApiClient apiClient;

    private final Activity activity;
    private final FusedLocationProviderClient fusedLocationClient;
    private final LocationRequest locationRequest;
    private GoogleApiConnectionListener listener;
    /**
     * True once the settings dialog has been shown. Only a failed send or setOpenGpsDialog(false)
     * clears it, so later settings failures stay silent until the screen resets it.
     */
    private boolean openGpsDialog;
    /**
     * Guards against registering the callback twice, and lets stopLocationUpdate() skip removal
     * when nothing was registered.
     */
    private boolean updatesRequested;

    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(@NonNull LocationResult locationResult) {
            // Only the newest fix of a batch is passed on, and nothing is sent while no listener
            // is set.
            Location location = locationResult.getLastLocation();
            if (location != null && listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public LocationClient(Activity activity) {
        this.activity = activity;
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestEmail()
                .requestProfile()
                .build();
        apiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .build();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, UPDATE_INTERVAL)
                .setMinUpdateIntervalMillis(FASTEST_UPDATE_INTERVAL)
                .build();
    }

    public void setConnectionListener(GoogleApiConnectionListener listener) {
        this.listener = listener;
    }

    public void onStart() {
        if (!apiClient.isConnected() && !apiClient.isConnecting()) {
            apiClient.connect();
        }
    }

    public void onStop() {
        // Updates are removed first, so the callback stops firing once the screen stops.
        // Connecting and disconnecting happen only when the client's current state calls for it.
        stopLocationUpdate();
        if (apiClient.isConnected() || apiClient.isConnecting()) {
            apiClient.disconnect();
        }
    }

    public void setOpenGpsDialog(boolean openGpsDialog) {
        this.openGpsDialog = openGpsDialog;
    }

    /**
     * Answers with null when permission is missing, or when the task fails or throws
     * SecurityException; the provider itself may also yield null when it has no fix. The passed
     * activity, not the field, scopes the task listeners, which Play services removes when that
     * activity stops.
     */
    public void getLastLocation(Activity activity, final OnSuccessListener<Location> onSuccessListener) {
        if (!hasLocationPermission()) {
            onSuccessListener.onSuccess(null);
            return;
        }
        try {
            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(activity, onSuccessListener)
                    .addOnFailureListener(activity, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            AppLogger.logException(LocationClient.class.getSimpleName(), e);
                            onSuccessListener.onSuccess(null);
                        }
                    });
        } catch (SecurityException e) {
            AppLogger.logException(LocationClient.class.getSimpleName(), e);
            onSuccessListener.onSuccess(null);
        }
    }

    public void startLocationUpdate() {
        // Without permission nothing is registered and no error is reported. A second call while
        // updates are registered does nothing.
        if (!hasLocationPermission() || updatesRequested) {
            return;
        }
        // The settings check runs asynchronously and does not gate registration: updates are
        // requested whatever its result.
        checkLocationSettings();
        try {
            // Callbacks arrive on the main thread.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
            updatesRequested = true;
        } catch (SecurityException e) {
            AppLogger.logException(LocationClient.class.getSimpleName(), e);
        }
    }

    private void stopLocationUpdate() {
        if (updatesRequested) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
            updatesRequested = false;
        }
    }

    private void checkLocationSettings() {
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .build();
        LocationServices.getSettingsClient(activity).checkLocationSettings(settingsRequest)
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Only a resolvable failure shows the dialog, and only while the flag is
                        // clear. The flag is set before the dialog opens, so a second failure
                        // arriving meanwhile does not open another.
                        if (e instanceof ResolvableApiException && !openGpsDialog) {
                            try {
                                openGpsDialog = true;
                                ((ResolvableApiException) e).startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException sendException) {
                                openGpsDialog = false;
                                AppLogger.logException(LocationClient.class.getSimpleName(), sendException);
                            }
                        }
                    }
                });
    }

    /**
     * Either fine or coarse permission is enough.
     */
    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Each connection callback is forwarded only when a listener is set; events that arrive before
     * setConnectionListener() are dropped.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (listener != null) {
            listener.onConnected(bundle);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        if (listener != null) {
            listener.onConnectionSuspended(cause);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if (listener != null) {
            listener.onConnectionFailed(connectionResult);
        }
    }
}
