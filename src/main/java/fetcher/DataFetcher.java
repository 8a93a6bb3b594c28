package fetcher;

/**
 * An interface for fetching data to decode into resources.
 *
 * @param <T> The data type that can be loaded from this fetcher
 */
public interface DataFetcher<T> {

    /**
     * Method that is used to load data from that fetcher.
     *
     * @param priority the load priority
     * @throws Exception thrown if the fetch fails
     */
    T loadData(com.bumptech.glide.Priority priority) throws Exception;

    /**
     * Called when the loaded data is no longer needed.
     */
    void cleanup();

    /**
     * Returns an identifier that can be used to determine if two data fetchers fetch the same
     * data.
     */
    String getId();

    /**
     * Attempts to cancel the load.
     */
    void cancel();
}
