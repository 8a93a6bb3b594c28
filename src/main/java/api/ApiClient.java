package api;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit factory and request-body helpers. The base URL is a setting: the system property
 * {@code api.base.url} when set, else {@code base_url} from the classpath resource
 * {@code /api.properties}. One Retrofit instance is kept per base URL.
 */
public class ApiClient {
    public static final String BASE_URL_PROPERTY = "api.base.url";
    private static final String PROPERTIES_RESOURCE = "/api.properties";
    private static final String PROPERTIES_KEY = "base_url";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final Gson GSON = new GsonBuilder().create();
    private static final Map<String, Retrofit> clients = new HashMap<>();
    /**
     * Created on the first getClient() call and reused by every Retrofit built afterwards, so all
     * of them share one connection pool and the same timeouts.
     */
    private static OkHttpClient httpClient;
    private static String resourceBaseUrl;
    /**
     * Set before the resource is read, so a missing or unreadable resource is not tried again and
     * resourceBaseUrl stays null for the rest of the process.
     */
    private static boolean resourceRead;

    private ApiClient() {
    }

    /**
     * Recomputes the base URL on every call, so changing the system property at run time yields a
     * new Retrofit for the new URL while older ones stay cached. When nothing is configured,
     * getBaseUrl() throws IllegalStateException out of this method.
     */
    public static synchronized Retrofit getClient() {
        String baseUrl = getBaseUrl();
        Retrofit retrofit = clients.get(baseUrl);
        if (retrofit == null) {
            if (httpClient == null) {
                httpClient = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .build();
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(httpClient)
                    // Answers are handled on the main thread, where the callers touch their views.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create(GSON))
                    .build();
            clients.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    /**
     * The system property wins over the resource. A value that is null, blank or still holds an
     * unresolved "${" placeholder counts as unset and falls through to the next source.
     */
    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (!isConfigured(url)) {
            url = readResourceBaseUrl();
        }
        if (!isConfigured(url)) {
            throw new IllegalStateException("No API base URL: set the system property "
                    + BASE_URL_PROPERTY + " or " + PROPERTIES_KEY + " in " + PROPERTIES_RESOURCE);
        }
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }

    private static boolean isConfigured(String url) {
        return url != null && !url.trim().isEmpty() && !url.contains("${");
    }

    /**
     * Synchronized because getBaseUrl() is public and unlocked, so concurrent callers still read
     * the resource only once.
     */
    private static synchronized String readResourceBaseUrl() {
        if (!resourceRead) {
            resourceRead = true;
            InputStream in = ApiClient.class.getResourceAsStream(PROPERTIES_RESOURCE);
            if (in != null) {
                try {
                    Properties properties = new Properties();
                    properties.load(in);
                    resourceBaseUrl = properties.getProperty(PROPERTIES_KEY);
                } catch (IOException e) {
                    resourceBaseUrl = null;
                } finally {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return resourceBaseUrl;
    }

    /**
     * JSONObject and JSONArray use their own toString(), because Gson would reflect over their
     * internal fields instead of their content. Anything else, including null (which gives
     * "null"), goes through Gson.
     */
    public static RequestBody toRequestBody(Object body) {
        String json;
        if (body instanceof JSONObject || body instanceof JSONArray) {
            json = body.toString();
        } else {
            json = GSON.toJson(body);
        }
        return RequestBody.create(json, JSON);
    }

    public static RequestBody toTextBody(Object value) {
        // A null value sends an empty text part rather than the word "null".
        return RequestBody.create(value == null ? "" : String.valueOf(value), TEXT);
    }

    /**
     * A content uri is read fully into memory here, so an unreadable uri fails at once with
     * IllegalArgumentException. Any other string is taken as a file path, and that file is only
     * opened when the request body is written.
     */
    public static MultipartBody.Part createImagePart(Context context, String path, String partName) {
        Uri uri = Uri.parse(path);
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver resolver = context.getContentResolver();
            String type = resolver.getType(uri);
            byte[] bytes;
            try (InputStream in = resolver.openInputStream(uri)) {
                if (in == null) {
                    throw new IllegalArgumentException("Cannot open " + path);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                bytes = out.toByteArray();
            } catch (IOException e) {
                throw new IllegalArgumentException("Cannot read " + path, e);
            }
            // The uri's last segment becomes the uploaded file name, with the form field name used
            // when the uri has no path.
            String name = uri.getLastPathSegment() == null ? partName : uri.getLastPathSegment();
            return MultipartBody.Part.createFormData(partName, name,
                    RequestBody.create(bytes, MediaType.parse(type == null ? "image/*" : type)));
        }
        File file = new File(path);
        return MultipartBody.Part.createFormData(partName, file.getName(),
                RequestBody.create(file, MediaType.parse(mimeTypeOf(file.getName()))));
    }

    private static String mimeTypeOf(String fileName) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        if (TextUtils.isEmpty(extension)) {
            int dot = fileName.lastIndexOf('.');
            extension = dot >= 0 ? fileName.substring(dot + 1) : "";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        return type == null ? "image/*" : type;
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /**
     * Round-trips through Gson's JSON text, so it throws JSONException when that text is not an
     * object, for example when value is a list or a string.
     */
    public static JSONObject toJsonObject(Object value) throws JSONException {
        return new JSONObject(GSON.toJson(value));
    }

    /**
     * Replaces a null or empty error text with a fixed message, so callers always have something
     * to show.
     */
    public static String formatError(String message) {
        return TextUtils.isEmpty(message) ? "request failed without a message" : message;
    }
}
