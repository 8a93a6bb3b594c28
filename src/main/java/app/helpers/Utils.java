/*
 * Static helpers for Android UI and system state: image encoding, HTML and text formatting,
 * connectivity, GPS and screen checks, and toast-based error reporting. Error, HTTP and message
 * codes are turned into string resource names and looked up at runtime, and two error codes also
 * clear the session and restart at registration. One progress dialog is held in static fields
 * shared by showProgress, dismissProgress and showServerUnreachable, so at most one is shown at a
 * time.
 */
package app.helpers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.veldedor.RegisterActivity;
import com.veldedor.component.CustomCircularProgressView;
import com.feres.delivery.R;
import androidx.appcompat.content.res.AppCompatResources;

import java.io.ByteArrayOutputStream;

public class Utils {
    public static Boolean flag=false;
    public static String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG at quality 100 drops any alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();

        // URL_SAFE swaps + and / for - and _; without NO_WRAP the output still contains line
        // breaks.
        return Base64.encodeToString(byteArray, Base64.URL_SAFE);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable that already holds a bitmap returns it without drawing.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        int intrinsicWidth;
        int intrinsicHeight;
        // Drawables with no intrinsic size, such as a solid colour that reports -1, are drawn into
        // a single pixel.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            intrinsicWidth = 1;
            intrinsicHeight = 1;
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap will be created of 1x1 pixel
        }
        else {
            intrinsicWidth = drawable.getIntrinsicWidth();
            intrinsicHeight = drawable.getIntrinsicHeight();
            bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the bounds of the passed drawable as a side effect.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @SuppressWarnings("deprecation")
	public static Spanned fromHtml(String html) {
        // FROM_HTML_MODE_LEGACY keeps the same parsing as the deprecated one-argument call used
        // below.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) // API 24
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        else
            return Html.fromHtml(html);
    }

    public static String toOrdinal(int day) {

        String ans = "th";

        // 11, 12 and 13 take "th"; other numbers follow their last digit, e.g. 22 gives "22nd" and
        // 13 gives "13th". The initial "th" is replaced on every path.
        if (day < 11 || day > 13) {
            switch (day % 10) {
                case 1:
                    ans = day + "st";
                    break;

                case 2:
                    ans = day + "nd";
                    break;

                case 3:
                    ans = day + "rd";
                    break;

                default:
                    ans = day + "th";
                    break;
            }
        } else {
            ans = day + "th";
        }
        return ans;

    }

    //redirect user to Register Activity
    private static void redirectToRegister(Context context){
        Intent intent = new Intent(context, RegisterActivity.class);
        // NEW_TASK with CLEAR_TASK makes the register screen the root of a fresh task and discards
        // the back stack; NEW_TASK also lets a non-Activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The session is cleared before the activity starts.
        SessionManager.getInstance(context).clearSession();
        context.startActivity(intent);
    }

    public static boolean startsWithAny(String url, String... prefix) {
        // A null url never matches, and an empty prefix list also gives false.
        if (url == null) {
            return false;
        }

        for (String p : prefix) {
            if (url.startsWith(p)) {
                return true;
            }
        }

        return false;
    }

    private static CustomCircularProgressView progressView;
    private static Dialog proDialog;

    public static void dismissProgress() {
        try {
            // Both static fields must be set; an exception from dismiss is only logged.
            if (proDialog != null && progressView != null)
                proDialog.dismiss();
        } catch (Exception e) {
            AppLogger.logException("Utils", e);
        }
    }

    public static void hideKeyboard(AppCompatActivity activity) {
        // Check if no view has focus:
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to hide the input from, so nothing
        // happens.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static boolean isBlank(String str) {
        boolean blank;

        if (str == null) {
            blank = true;
        }
        else if (str.trim().length() == 0) {
            blank = true;
        }
        else {
            blank = false;
        }

        return blank;
    }

    public static boolean isPositiveNumber(String str) {
        double d;

        try {
            // Any text that Double accepts counts, e.g. "2.5" or "1e3"; unparseable text returns
            // false.
            d = Double.valueOf(str);
        }
        catch (NumberFormatException ex) {
            return false;
        }

        // Zero and negative values return false.
        return !(d <= 0);

    }

    public static boolean canDrawOverlays(Context context) {
        // Below Android 10 (API 29) this always returns false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Settings.canDrawOverlays(context);
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting already counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static boolean isScreenOn(Context context) {

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        return powerManager.isInteractive();
    }

    public static String formatHours(double minutes) {
        // Example: 125.5 minutes is 7530 seconds, giving 2 hours and 5 minutes, returned as "2 :
        // 5" with no zero padding; leftover seconds under a minute are dropped.
        long seconds = (long) (minutes * 60);
        long hr = seconds / 3600;
        long min = (seconds % 3600) / 60;

        return hr + " : " + min;
    }

    // Set background with rounded corners
    public static void setRoundBackground(Context context, View view) {
        // Right-to-left layouts get the mirrored rounded background.
        if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            view.setBackground(AppCompatResources.getDrawable(context, R.drawable.selector_round_rect_shape_red_rtl));

        } else {
            view.setBackground(AppCompatResources.getDrawable(context, R.drawable.selector_round_rect_shape_red));

        }
    }

    public static void showProgress(Context context, boolean cancelable) {
        // While a dialog is showing, it is kept and no new one is created.
        if (proDialog != null) {
            if (proDialog.isShowing()) {
                return;
            }
        }
        // context must be an AppCompatActivity because it is cast here; nothing is shown when
        // offline or while the activity is finishing.
        if (Utils.isNetworkAvailable(context) && !((AppCompatActivity) context).isFinishing()) {
            proDialog = new Dialog(context);
            proDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            proDialog.setContentView(R.layout.circuler_progerss_bar_two);
            proDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressView = proDialog.findViewById(R.id.ivProgressBarTwo);
            progressView.startProgress();
            proDialog.setCancelable(cancelable);
            WindowManager.LayoutParams lp = proDialog.getWindow().getAttributes();
            // The window is full height and undimmed, so the transparent dialog covers the screen
            // without darkening it.
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            proDialog.getWindow().setAttributes(lp);
            proDialog.getWindow().setDimAmount(0.0f);
            proDialog.show();
        }

    }

    public static void showErrorCode(int errorCode, Context context){
        String resourceName = "error_code_" + errorCode;
        String errorMessage = resourceName;
        try {
            // getIdentifier returns 0 for an unknown name, and getString(0) then throws
            // NotFoundException, so the raw name, e.g. "error_code_500", becomes the toast text.
            errorMessage = context . getResources ().getString(
                    context.getResources().getIdentifier(
                            resourceName, "string", context.getPackageName()));
            //dashboard redirection
            if(999==errorCode || 424==errorCode){
                // Codes 999 and 424 redirect only if their string resource exists, because the
                // redirect comes after the lookup.
                redirectToRegister(context);
            }

        } catch (Resources.NotFoundException e) {
            AppLogger.log("Utils", resourceName);
            AppLogger.logException("Utils", e);
        }
        // The toast is shown whether or not the lookup succeeded.
        showToast(errorMessage, context);
    }

    public static void showHttpError(int errorCode, Context context){
        String resourceName = "http_error_" + errorCode;
        String errorMessage = resourceName;
        try {
            errorMessage = context.getResources().getString(
                    context.getResources().getIdentifier(
                            resourceName, "string", context.getPackageName()));
            // Unlike showErrorCode, an unknown HTTP code shows no toast and is only logged.
            showToast(errorMessage, context);
        } catch (Resources.NotFoundException e) {
            AppLogger.log("Utils", resourceName);
            AppLogger.logException("Utils", e);
        }
    }

    public static void showMessageCode(int msgCode, Context context){
        String resourceName = "message_code_" + msgCode;
        String errorMessage = resourceName;
        try {
            errorMessage = context.getResources().getString(
                    context.getResources().getIdentifier(
                            resourceName, "string", context.getPackageName()));
        } catch (Resources.NotFoundException e) {
            AppLogger.log("Utils", resourceName);
            AppLogger.logException("Utils", e);
        }
        // Same lookup as showErrorCode but with no redirect; a missing resource shows its raw
        // name.
        showToast(errorMessage, context);
    }

    /** A call that could not reach the server: its progress dialog closes and the user is told. */
    public static void showServerUnreachable(Context context){
        dismissProgress();
        showToast(context.getString(R.string.msg_server_unreachable), context);
    }

    public static void showToast(String message, Context context){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static  String formatCsvText(String text)
    {
        String finalResult=text;
        // Empty text is returned unchanged.
        if(!text.isEmpty())
        {
            String mString = text;
            // split drops trailing empty parts, so "Main St," yields a single part.
            String result[] = mString.split(",");
            boolean isNumeric;
            String firstChar = mString.substring(0, 1);
            try {
                @SuppressWarnings("unused")
                Integer number = Integer.valueOf(firstChar);
                isNumeric = true;
            } catch (NumberFormatException e) {
                isNumeric = false;
            }

            int chekedLength = result.length;
             AppLogger.log("StringLenth", "" + chekedLength);

            // Examples: "12 Main St, Springfield, State" becomes "12 Main St, Springfield"; "Main
            // St, Springfield" becomes "Main St"; a two-part text that starts with a digit is kept
            // whole; a single part is always kept.
            if (isNumeric) {
                if (chekedLength == 1) {

                } else if (chekedLength == 2) {

                } else {
                    finalResult = result[0] + "," + result[1];
                }
            } else {
                if (chekedLength == 1) {

                } else if (chekedLength == 2) {
                    finalResult = result[0];
                } else {
                    finalResult = result[0] + "," + result[1];
                }
            }
        }
        // Trimming applies to every result, including input that was left untouched.
        return finalResult.trim();
    }


}
