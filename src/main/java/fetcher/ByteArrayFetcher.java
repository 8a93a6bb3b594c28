/*
 * Serves an in-memory byte array as an InputStream, identified by the id given at construction,
 * with nothing to close or cancel.
 */
package fetcher;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ByteArrayFetcher implements DataFetcher<InputStream> {

    private final byte[] data;

    private final String fetchId;

    public ByteArrayFetcher(byte[] data, String fetchId){
        this.data = data;
        this.fetchId = fetchId;
    }

    @Override
    public void cleanup() {

    }

    @Override
    public InputStream loadData(com.bumptech.glide.Priority priority) {
        // Each call wraps the same array in a new stream, so every load starts from the first
        // byte.
        return new ByteArrayInputStream(data);
    }

    @Override
    public void cancel() {

    }

    @Override
    public String getId() {
        return fetchId;
    }
}
