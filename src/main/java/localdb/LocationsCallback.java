package localdb;

import org.json.JSONArray;

/**
 * Receives on the main thread the stored location fixes, oldest first, each as
 * [latitude, longitude, time in epoch millis].
 */
public interface LocationsCallback {
    /**
     * Runs on the main thread, so slow work here holds up the UI.
     */
    void onLocations(JSONArray locations);
}
