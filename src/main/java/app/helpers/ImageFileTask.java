/*
 * Runs as an AsyncTask: execute() with one path does the work in the background, and
 * onPostExecute() hands the resulting path to the callback set through setCallback(). The file is
 * decoded in two passes, first only its bounds to pick a power-of-two sample size, then its
 * pixels. One Matrix then scales and rotates the bitmap before it is written to a new file from
 * ImageFileFactory.
 */
package app.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Makes an upload-sized copy of an image file in the background: scaled down to at most
 * 1280 pixels on its longer side, turned upright from its EXIF orientation, saved as JPEG. The
 * callback gets the copy's path, or the original path when the image cannot be read or written.
 */
public class ImageFileTask extends AsyncTask<String, Void, String> {

    private static final int MAX_SIZE = 1280;
    private static final int JPEG_QUALITY = 80;

    public interface ImageTaskCallback {
        void onComplete(String path);
    }

    private final ImageFileFactory imageFileFactory;
    private ImageTaskCallback callback;

    public ImageFileTask(Context context) {
        // Keeps the application context when there is one, so the background task does not hold on
        // to an activity.
        this.imageFileFactory = new ImageFileFactory(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public ImageFileTask setCallback(ImageTaskCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected String doInBackground(String... paths) {
        // Only the first path is used; any further arguments are ignored.
        String path = paths[0];
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            // A file that is not a decodable image leaves the bounds at -1 or 0, so the original
            // path is returned unchanged.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return path;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return path;
            }
            // Never enlarges. For a 4000×3000 photo the sample size is 2, decoding gives
            // 2000×1500, the scale is 1280/2000 = 0.64, and the result is 1280×960.
            float scale = Math.min(1f, (float) MAX_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // createBitmap moves the rotated result back into view, so rotating about the origin
            // is enough.
            matrix.postRotate(rotation(path));
            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            File file = imageFileFactory.createImageFile();
            try (OutputStream output = new FileOutputStream(file)) {
                result.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, output);
            }
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            AppLogger.logException(ImageFileTask.class.getSimpleName(), e);
            return path;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        if (callback != null) {
            callback.onComplete(path);
        }
    }

    /**
     * Doubles only while one more halving would still leave the longer side at or above MAX_SIZE,
     * so the final scale step only ever shrinks: 2000 gives 1, 4000 gives 2, 6000 gives 4.
     */
    private static int sampleSize(int width, int height) {
        int sampleSize = 1;
        while (Math.max(width, height) / (sampleSize * 2) >= MAX_SIZE) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    private static int rotation(String path) throws IOException {
        // Mirrored or transposed orientations fall to the default and are not rotated.
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
