/*
 * Runs as a foreground service that tracks the device's location and reports fixes to the server.
 * Fixes arrive from LocationHelper through onLocationChanged. Once tracking starts, a 15-second
 * schedule posts to LocationHandler, which picks the fresher of two last-known fixes; both paths
 * end in sendLocation. In normal mode sendLocation uploads one point directly, while in alert mode
 * it stores the point in LocationStore and the SuccessCallback, UpdateCallback and UploadCallback
 * chain uploads the stored list. The package-private lastLocation and locationPending fields are
 * shared with that chain.
 */
package com.veldedor.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import api.ApiClient;

import app.helpers.AppLogger;
import app.helpers.KalmanFilter;
import app.helpers.LocationHelper;
import app.helpers.SessionManager;
import app.helpers.Utils;

import com.veldedor.HomeActivity;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import localdb.LocationStore;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import queue.LocationQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import appinfo.AppVersion;

public class VeldedorUpdateLocationAndOrderService extends Service implements LocationHelper.LocationCallback {

    private SessionManager prefs;
    /**
     * Previous position, used for bearing and movement distance. It is package-private so
     * UpdateCallback can read it, and it is only changed in place through saveLastLocation.
     */
    Location lastLocation;
    private int startId;
    private LocationHelper locationProvider;

    private KalmanFilter threshold;
    private LocationQueue queue = new LocationQueue(10);
    private ScheduledExecutorService scheduler;
    /**
     * Guards startScheduling and stopScheduling so that at most one executor runs at a time.
     */
    private boolean scheduled;
    /**
     * The fix most recently passed to handleLocation, which checkMovement stores as lastLocation.
     */
    private Location currentLocation;

    /**
     * Set true by each new fix and by each alert-mode timer tick. UpdateCallback clears it when it
     * uploads, so stored locations go out at most once per pending signal.
     */
    boolean locationPending = false;
    private LocationHandler handler;
    /**
     * Static so that setMode can change it without a service instance. The value 15, together with
     * a stored location unique id, selects alert mode.
     */
    private static int mode;

    public static int setMode(int m) {
        mode = m;
        return m;
    }


    /**
     * Starts updates if either coarse or fine permission is granted. With neither granted, nothing
     * is requested and no fixes arrive.
     */
    private void requestLocationUpdates() {
        final int permission = ContextCompat.checkSelfPermission(VeldedorUpdateLocationAndOrderService.this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        final int permission1 = ContextCompat.checkSelfPermission(VeldedorUpdateLocationAndOrderService.this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (permission == PackageManager.PERMISSION_GRANTED || permission1 == PackageManager.PERMISSION_GRANTED) {
            locationProvider.startUpdates();
        }
    }

    /**
     * Haversine distance between two points given in degrees, on a sphere of radius 6,371,000 m.
     * For example, (0, 0) to (0, 0.001) gives dLng of about 1.745e-5 rad, c of about the same, and
     * a distance of about 111 m.
     */
    final void checkMovement(float lat1, float lng1, float lat2, float lng2) {
        final float radius = 6371000F; // meters (6,371km)

        final double dLat = Math.toRadians(lat2 - lat1);
        final double dLng = Math.toRadians(lng2 - lng1);

        final double a = (Math.sin(dLat / 2) * Math.sin(dLat / 2)) +
                (Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        (Math.sin(dLng / 2) * Math.sin(dLng / 2)));
        final double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        float result = (float) (radius * c);

        // Converted to kilometres, so the test keeps moves between 5 m and 1 km. The 111 m example
        // gives 0.111, takes this branch and also records the current time in prefs.
        result /= 1000;
        if (result > 0.005 && result < 1) {
            saveLastLocation(currentLocation);
            if (prefs.getLastLocationTime() != 0) {
                final long now = System.currentTimeMillis();
                final Date date = new Date(now);
                final Date storedDate = new Date(prefs.getLastLocationTime());
                // seconds since the stored time; the value is not used further
                final long difference = (date.getTime() - storedDate.getTime()) / 1000;
            }

            prefs.putLastLocationTime(System.currentTimeMillis());
        } else {
            saveLastLocation(currentLocation);
        }
    }

    /**
     * Age in milliseconds on the elapsed-realtime clock, so wall-clock changes do not affect it. A
     * null argument throws NullPointerException, which LocationHandler catches.
     */
    @SuppressLint("NewApi")
    private static long getLocationAgeMillis(Location lastLocation) {
        long locationAge = SystemClock.elapsedRealtimeNanos() / 1000000
                - lastLocation.getElapsedRealtimeNanos() / 1000000;
        return locationAge;
    }

    private Notification buildNotification(String strMessage) {
        // Android O and later need a channel before posting. Creating the same id again does not
        // add a second channel, so this can run on every build.
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            final NotificationChannel channel = new NotificationChannel("channel_01",
                    "Location update",
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        final Intent notificationIntent = new Intent(getApplicationContext(), HomeActivity.class);
        // The back stack built from HomeActivity's declared parents means a tap opens HomeActivity
        // with its parents behind it.
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(HomeActivity.class);
        stackBuilder.addNextIntent(notificationIntent);

        int pendingFlag;
        // From Android S a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
        // there. The same flags are reused for the stop action below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingFlag = (PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingFlag = (PendingIntent.FLAG_UPDATE_CURRENT);
        }
        final PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, pendingFlag);

        // Comes back to onStartCommand, whose stopforeground branch removes the notification and
        // stops the service.
        final Intent stopIntent = new Intent(this, VeldedorUpdateLocationAndOrderService.class);
        stopIntent.setAction("com.feres.delivery.action.stopforeground");

        final Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(getNotificationIcon())
                .setContentTitle(strMessage)
                .setContentText(getResources().getString(R.string.msg_service))
                .setContentIntent(pendingIntent);
        builder.addAction(getNotificationIcon(), getResources().getString(R.string.text_offline),
                PendingIntent.getService(this, 0, stopIntent, pendingFlag));

        // Matches the channel created above, which only exists from O onward.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder.setChannelId("channel_01");
        }
        builder.setAutoCancel(false);
        return builder.build();
    }

    private int getNotificationIcon() {
        return R.mipmap.ic_launcher2;
    }

    private boolean isAlertMode() {
        // Needs both a stored location unique id and mode 15; if either is missing, the service is
        // in normal mode.
        return (prefs.hasLocationUniqueId() && mode == 15);
    }

    /**
     * Copies the fields into one reused Location object, so later changes to the argument do not
     * alter lastLocation.
     */
    final void saveLastLocation(Location location) {
        if (lastLocation == null) {
            lastLocation = new Location("lastLocation");
        }
        lastLocation.set(location);
    }

    /**
     * Null fixes are ignored. Bearing is computed against lastLocation before that field is
     * updated, so it is the direction from the previous fix to this one.
     */
    private void sendLocation(Location location) {
        if (location != null) {
            final JSONObject data = new JSONObject();
            try {
                data.put("server_token", prefs.getServerToken());
                data.put("provider_id", prefs.getProviderId());
                data.put("longitude", location.getLongitude());
                data.put("latitude", location.getLatitude());
                data.put("bearing", getBearing(lastLocation, location));
                data.put("app_version", AppVersion.getVersionName());
                // Sends 0 when no unique id is stored.
                data.put("location_unique_id", prefs.hasLocationUniqueId() ? prefs.getLocationUniqueId() : 0);
                // Normal mode with network: the fix becomes lastLocation and is sent at once as a
                // one-element array of [latitude, longitude, current millis].
                if (Utils.isNetworkAvailable(this) && !isAlertMode()) {
                    saveLastLocation(location);
                    final JSONArray locArray = new JSONArray();

                    final JSONArray latlongArray = new JSONArray();
                    try {
                        latlongArray.put(location.getLatitude());
                        latlongArray.put(location.getLongitude());
                        latlongArray.put(System.currentTimeMillis());
                        locArray.put(latlongArray);
                        data.put("location", locArray);
                        Call<IsSuccessResponse> updateProviderLocationCall = ApiClient.getClient().create(ApiInterface.class).updateProviderLocation(ApiClient.toRequestBody(data));
                        updateProviderLocationCall.enqueue(new Callback<IsSuccessResponse>() {
                            @Override
                            public void onResponse(Call<IsSuccessResponse> call,
                                          Response<IsSuccessResponse> response) {
                                // nothing
                            }

                            @Override
                            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                                AppLogger.handleThrowable("LocationAndOrderService", t);
                            }
                        });
                        AppLogger.log("API_UPDATE_LOCATION", data.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (isAlertMode()) {
                    // Alert mode ends here whether online or offline. Outside alert mode with no
                    // network, neither branch runs and the fix is neither sent nor stored.
                    Toast.makeText(this,
                            "tirip uu soooqaaday",
                            Toast.LENGTH_SHORT).show();
                    // Storing needs a tracking id. The SuccessCallback carries the prepared
                    // payload so UpdateCallback can attach the stored list and upload it.
                    if (!TextUtils.isEmpty(prefs.getTrackingId())) {
                        LocationStore instance = LocationStore.getInstance(
                                this);
                        instance.insertLocation(location.getLatitude(),
                                location.getLongitude(),
                                prefs.getLocationUniqueId(),
                                new SuccessCallback(this, location, data));
                    }
                }
            } catch (JSONException e) {
                AppLogger.logException("LocationAndOrderService", e);
            }
        }
    }


    @Override
    public void onTrackingStarted(Bundle bundle) {
        AppLogger.log("LocationAndOrderService", "GoogleClientConnected");
        startScheduling();
    }

    /**
     * Bearing in degrees east of true north. Returns 0 when either location is missing, as on the
     * first fix.
     */
    public float getBearing(Location lastKnownLocation, Location currentKnownLocation) {
        if (lastKnownLocation != null && currentKnownLocation != null) {
            final float bearing = lastKnownLocation.bearingTo(currentKnownLocation);
            AppLogger.log("BEARING", String.valueOf(bearing));
            return bearing;
        } else {
            return 0;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so binding is refused by returning null.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = SessionManager.getInstance(this);
        // Goes to the foreground with notification id 2568 before any location work is set up.
        startForeground(2568,
                buildNotification(getResources().getString(R.string.app_name)));


        locationProvider = new LocationHelper(this);
        locationProvider.setCallback(this);
        prefs = SessionManager.getInstance(this);
        threshold = new KalmanFilter(25);
        handler = new LocationHandler(this);
    }

    @Override
    public void onDestroy() {
        // Stops the timer first; stopScheduling may block while it waits for the executor to end.
        super.onDestroy();
        AppLogger.log("LocationAndOrderService", "ServiceStop");
        stopScheduling();
        locationProvider.stopUpdates();
        queue.clear();
    }


    @Override
    public void onLocationChanged(Location location) {
        handleLocation(location);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // stopSelf with this id stops the service only if no newer start request has arrived.
        this.startId = startId;
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("com.feres.delivery.action.startforeground")) {
                AppLogger.log("LocationAndOrderService", "Received start Foreground Intent");
            } else if (intent.getAction().equals("com.feres.delivery.action.stopforeground")) {
                AppLogger.log("LocationAndOrderService", "Received Stop Foreground Intent");
                stopForeground(true);
                stopSelf(this.startId);
            }
        }
        // Runs on every start command, including a restart with a null intent under START_STICKY.
        requestLocationUpdates();
        return Service.START_STICKY;
    }

    /**
     * Marks a send as pending before sending, so an alert-mode insert followed by UpdateCallback
     * uploads the stored list.
     */
    public void handleLocation(Location location) {
        if (location == null) {
            return;
        }
        currentLocation = location;
        locationPending = true;
        sendLocation(currentLocation);
    }

    /**
     * The first run starts at once with delay 0. Each tick only posts a message, so the work runs
     * on the handler's looper thread rather than on the executor thread.
     */
    public void startScheduling() {
        if (!scheduled) {

            final Runnable task = new Runnable() {
                public void run() {
                    final Message message = handler.obtainMessage();
                    handler.sendMessage(message);
                }
            };
            scheduler = Executors.newSingleThreadScheduledExecutor();

            // Runs the task with a 15 second delay between runs:
            scheduler.scheduleWithFixedDelay(task, 0, 15, TimeUnit.SECONDS);
            AppLogger.log("LocationAndOrderService", "Schedule Start");
            scheduled = true;
        }
    }

    public void stopScheduling() {
        if (scheduled) {
            AppLogger.log("LocationAndOrderService", "Schedule Stop");

            // Lets a running tick finish and blocks further runs; shutdownNow is used only if that
            // takes longer than 60 seconds.
            scheduler.shutdown();
            try {
                if (!scheduler.awaitTermination(60, TimeUnit.SECONDS)) {
                    scheduler.shutdownNow(); // Cancel currently executing tasks
                    // Wait a while for tasks to respond to being cancelled
                    if (!scheduler.awaitTermination(60, TimeUnit.SECONDS))
                        AppLogger.log("LocationAndOrderService", "Pool did not terminate");
                }
            } catch (InterruptedException ex) {
                AppLogger.logException("LocationAndOrderService", ex);
                scheduler.shutdownNow();
                Thread.currentThread().interrupt();
            }

            // Reset even if termination timed out, so a later startScheduling creates a new
            // executor.
            scheduled = false;
        }
    }

    /**
     * Static nested class that holds an explicit service reference instead of an implicit outer
     * one.
     */
    private static class LocationHandler extends Handler {
        private VeldedorUpdateLocationAndOrderService service;

        private LocationHandler(VeldedorUpdateLocationAndOrderService service) {
            this.service = service;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // In alert mode a tick sends nothing itself; it only flags a pending upload for the
            // next stored fix.
            if (service.isAlertMode()) {
                service.locationPending = true;
            } else {
                // Two candidate fixes, and the one with the smaller age is sent. For example, ages
                // of 3,000 ms and 20,000 ms pick the 3,000 ms fix, and equal ages pick
                // gpsLocation.
                Location gpsLocation = service.locationProvider.getBestLastKnownLocation();
                Location networkLocation = service.locationProvider.getLastLocation();

                Location location;
                try {
                    long gpsLocationAge = getLocationAgeMillis(gpsLocation);
                    long networkLocationAge = getLocationAgeMillis(networkLocation);
                    location = networkLocationAge < gpsLocationAge ? networkLocation : gpsLocation;
                } catch (RuntimeException ex) {
                    location = gpsLocation;
                }
                service.sendLocation(location);
            }
        }
    }

}
