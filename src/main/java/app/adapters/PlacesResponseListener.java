package app.adapters;

/**
 * Receives a places request's raw response text together with the code of the request it answers.
 */
public interface PlacesResponseListener {
    /**
     * The code tells which request this text answers, so one listener can serve several requests.
     */
    void onResponse(String response, int requestCode);
}
