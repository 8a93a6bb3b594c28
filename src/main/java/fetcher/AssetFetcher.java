package fetcher;

import android.content.res.AssetManager;

import java.io.IOException;

/**
 * A DataFetcher implementation that uses an {@link AssetManager} to load data from an asset.
 *
 * @param <T> The data type that can be loaded from this fetcher
 */
public abstract class AssetFetcher<T> implements DataFetcher<T> {
    private final AssetManager assetManager;
    private final String assetPath;
    /**
     * Recorded by loadData so cleanup can close what was opened; it stays null if loadData was
     * never called or the first openData threw.
     */
    private T data;

    public AssetFetcher(AssetManager assetManager, String assetPath) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    /**
     * Open data from asset manager
     *
     * @param assetManager asset manager containing the given asset
     * @param assetPath    asset path
     * @return the data from the {@link AssetManager}
     * @throws IOException thrown if an IOException occurs
     */
    protected abstract T openData(AssetManager assetManager, String assetPath) throws IOException;

    /**
     * Close the given data object
     *
     * @param data data to close
     * @throws IOException thrown if an IOException occurs
     */
    protected abstract void close(T data) throws IOException;

    @Override
    public T loadData(com.bumptech.glide.Priority priority) throws Exception {
        data = openData(assetManager, assetPath);
        return data;
    }

    @Override
    public void cleanup() {
        // Close failures are swallowed because cleanup has no way to report them.
        try {
            if (data != null) {
                close(data);
            }
        } catch (IOException e) {
            // Do nothing
        }
    }

    @Override
    public void cancel() {

    }

    @Override
    public String getId() {
        // The asset path alone is the identity, so fetchers for the same path count as fetching
        // the same data.
        return assetPath;
    }
}
