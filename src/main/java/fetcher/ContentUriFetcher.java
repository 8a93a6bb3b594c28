package fetcher;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A DataFetcher implementation that uses a {@link ContentResolver} to load data from content uris.
 *
 * @param <T> The data type that can be loaded from this loader
 */
public abstract class ContentUriFetcher<T> implements DataFetcher<T> {

    private final Context appContext;
    private final Uri uri;
    private T data;

    public ContentUriFetcher(Context context, Uri uri) {
        // Keeping the application context avoids holding on to a shorter-lived one such as an
        // activity.
        this.appContext = context.getApplicationContext();
        this.uri = uri;
    }

    protected abstract T openData(Uri uri, ContentResolver contentResolver)
            throws FileNotFoundException;

    protected abstract void close(T data) throws IOException;

    @Override
    public final T loadData(com.bumptech.glide.Priority priority) throws Exception {
        ContentResolver contentResolver = appContext.getContentResolver();
        // Recorded so cleanup can close it; if openData throws, nothing new is recorded.
        data = openData(uri, contentResolver);
        return data;
    }

    @Override
    public void cleanup() {
        if (data != null) {
            try {
                close(data);
            } catch (IOException e) {
                // Ignored.
            }
        }
    }

    @Override
    public String getId() {
        // The uri string is the identity, so fetchers for equal uris count as fetching the same
        // data.
        return uri.toString();
    }

    @Override
    public void cancel() {
        // Do nothing.
    }
}
