package localdb;

/**
 * Told on the main thread once a location fix has been stored.
 */
public interface InsertCallback {
    /**
     * Not called when the insert throws; LocationStore only logs the error.
     */
    void onSuccess();
}
