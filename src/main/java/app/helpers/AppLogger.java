package app.helpers;

import android.util.Log;

/**
 * Logcat logging: a message, a caught exception, or a throwable such as a failed network call.
 */
public class AppLogger {

    private AppLogger() {
    }

    public static void log(String tag, String message) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(message));
    }

    public static void logException(String tag, Exception e) {
        Log.e(tag, e == null ? "null" : String.valueOf(e.getMessage()), e);
    }

    public static void handleThrowable(String tag, Throwable t) {
        // Logged as a warning, where logException logs an error.
        Log.w(tag, t == null ? "null" : String.valueOf(t.getMessage()), t);
    }
}
