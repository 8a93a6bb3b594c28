/*
 * Decides where the app's image files live and how they are named. createImageFile() returns a new
 * path in the pictures folder without creating the file. getFileFromUri() turns a picked uri into
 * a local file, copying content into the cache folder.
 */
package app.helpers;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Image files of the app: new files for camera captures and compressed copies, in the app's
 * pictures folder (internal files when there is no external storage), and local copies of
 * images picked through a content uri.
 */
public class ImageFileFactory {

    private final Context context;

    public ImageFileFactory(Context context) {
        this.context = context;
    }

    public File createImageFile() {
        // getExternalFilesDir returns null when external storage is unavailable, hence the
        // internal fallback.
        File directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (directory == null) {
            directory = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return new File(directory, newFileName());
    }

    /**
     * A file uri is used in place without copying. When a copy fails to read, the error is only
     * logged and the returned cache file may be empty or partial.
     */
    public static File getFileFromUri(Context context, ContentResolver contentResolver, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        File file = new File(context.getCacheDir(), newFileName());
        try (InputStream input = contentResolver.openInputStream(uri);
             OutputStream output = new FileOutputStream(file)) {
            if (input == null) {
                throw new IOException("No content for " + uri);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            AppLogger.logException(ImageFileFactory.class.getSimpleName(), e);
        }
        return file;
    }

    private static String newFileName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
    }
}
