/*
 * Keeps location fixes in a Room AppDatabase named locations.db, reached through a lazily created
 * singleton. insertLocation turns a fix into a Location stamped with the current time and queues
 * the insert. getLocations queues a read that turns each stored row into a [latitude, longitude,
 * millis] array. Both run on the same single-thread executor, so a read queued after an insert
 * sees that insert. Results reach callers through a Handler on the main looper.
 */
package localdb;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.room.Room;

import app.helpers.AppLogger;

import com.veldedor.roomdata.AppDatabase;
import com.veldedor.roomdata.Location;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Local store of the location fixes taken in alert mode. The database work runs in order on one
 * background thread, and the callbacks are told on the main thread; a failed operation is logged
 * and its callback is not told.
 */
public class LocationStore {

    private static final String TAG = "LocationStore";
    private static final String DATABASE_NAME = "locations.db";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built store to
     * other threads.
     */
    private static volatile LocationStore instance;

    private final AppDatabase database;
    /**
     * A single thread does all the database work, so operations run one at a time in the order
     * they were queued and never on the caller's thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LocationStore(Context context) {
        // Uses the application context, so the singleton keeps no reference to the activity or
        // service that created it.
        database = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME).build();
    }

    /**
     * The first call's context builds the database; later calls return the same instance and
     * ignore their context.
     */
    public static LocationStore getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationStore.class) {
                if (instance == null) {
                    instance = new LocationStore(context);
                }
            }
        }
        return instance;
    }

    public void insertLocation(double latitude, double longitude, String locationUniqueId, final InsertCallback callback) {
        final Location location = new Location();
        // Coordinates are stored as decimal strings, for example 12.5 becomes "12.5", and toEntry
        // parses them back.
        location.setLatitude(String.valueOf(latitude));
        location.setLongitude(String.valueOf(longitude));
        // The time is taken on the caller's thread when the call is made, not when the queued
        // insert runs.
        location.setTime(String.valueOf(System.currentTimeMillis()));
        location.setLocationUniqueId(locationUniqueId);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    database.locationDao().insert(location);
                } catch (RuntimeException e) {
                    AppLogger.logException(TAG, e);
                    return;
                }
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                }
            }
        });
    }

    public void getLocations(final LocationsCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The array is filled on the executor thread and posted only after the loop ends,
                // so the callback never sees a partly filled array.
                final JSONArray locations = new JSONArray();
                try {
                    final List<Location> stored = database.locationDao().getAll();
                    for (Location location : stored) {
                        final JSONArray entry = toEntry(location);
                        // Rows that cannot be parsed are skipped instead of failing the whole
                        // read, so the array can be shorter than the table.
                        if (entry != null) {
                            locations.put(entry);
                        }
                    }
                } catch (RuntimeException e) {
                    AppLogger.logException(TAG, e);
                    return;
                }
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLocations(locations);
                        }
                    });
                }
            }
        });
    }

    /**
     * Turns a row with "12.5", "45.25", "1000" into [12.5, 45.25, 1000]. A null coordinate makes
     * parseDouble throw NullPointerException, a null or non-numeric time makes parseLong throw
     * NumberFormatException, and put rejects NaN or infinite doubles with JSONException; each of
     * these returns null.
     */
    private static JSONArray toEntry(Location location) {
        try {
            final JSONArray entry = new JSONArray();
            entry.put(Double.parseDouble(location.getLatitude()));
            entry.put(Double.parseDouble(location.getLongitude()));
            entry.put(Long.parseLong(location.getTime()));
            return entry;
        } catch (NumberFormatException | NullPointerException | JSONException e) {
            return null;
        }
    }
}
