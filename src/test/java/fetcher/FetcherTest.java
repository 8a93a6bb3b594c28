package fetcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.Priority;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FetcherTest {

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    @Test
    public void assetFetcherLoadsAnAssetOfTheApk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AssetFetcher<InputStream> fetcher = new AssetFetcher<InputStream>(context.getAssets(), "fonts/ClanPro-News.otf") {
            @Override
            protected InputStream openData(AssetManager assetManager, String assetPath) throws IOException {
                return assetManager.open(assetPath);
            }

            @Override
            protected void close(InputStream data) throws IOException {
                data.close();
            }
        };
        byte[] expected = readAll(context.getAssets().open("fonts/ClanPro-News.otf"));
        assertArrayEquals(expected, readAll(fetcher.loadData(Priority.NORMAL)));
        assertEquals("fonts/ClanPro-News.otf", fetcher.getId());
        fetcher.cleanup();
    }

    @Test
    public void byteArrayFetcherGivesTheBytes() throws Exception {
        ByteArrayFetcher fetcher = new ByteArrayFetcher(new byte[]{1, 2, 3}, "id");
        assertArrayEquals(new byte[]{1, 2, 3}, readAll(fetcher.loadData(Priority.HIGH)));
        assertEquals("id", fetcher.getId());
    }

    @Test
    public void contentUriFetcherOpensTheUriThroughTheResolver() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("content://com.feres.delivery.test/photo");
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{7, 8}));
        ContentUriFetcher<InputStream> fetcher = new ContentUriFetcher<InputStream>(context, uri) {
            @Override
            protected InputStream openData(Uri uri, ContentResolver contentResolver) throws java.io.FileNotFoundException {
                return contentResolver.openInputStream(uri);
            }

            @Override
            protected void close(InputStream data) throws IOException {
                data.close();
            }
        };
        assertArrayEquals(new byte[]{7, 8}, readAll(fetcher.loadData(Priority.LOW)));
        assertEquals(uri.toString(), fetcher.getId());
        fetcher.cleanup();
    }
}
