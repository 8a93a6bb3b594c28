/*
 * Base class for the app's screens: it applies the saved language and default font, prepares
 * shared session, API and currency helpers, and listens for network changes and the app's own
 * order and approval broadcasts. onCreate registers EventReceiver and onDestroy unregisters it.
 * The receiver turns broadcasts into actions: it shows or updates a new-order dialog shared by
 * every instance, notifies an OrderStatusListener, or records the admin decision and restarts at
 * home. Connectivity drops open a no-internet dialog and restored connectivity closes it.
 * Subclasses call initToolbar after setting their layout before using the toolbar helpers, and
 * must implement onBackClicked.
 */
package com.veldedor;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.veldedor.component.CustomAlertDialog;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.DeliveryRequestDialog;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import api.ApiClient;
import api.AppDataManager;

import app.helpers.AppLogger;
import app.helpers.FontUtils;
import app.helpers.LocaleHelper;
import app.helpers.NetworkMonitor;
import app.helpers.SessionManager;
import app.helpers.SoundPlayer;
import app.helpers.Utils;

import app.managers.CurrencyManager;

import androidx.appcompat.content.res.AppCompatResources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so a dialog opened by one screen can be updated or dismissed from any other
     * BaseActivity still alive.
     */
    private static DeliveryRequestDialog newOrderDialog;
    public SessionManager preferences;
    public Toolbar toolbar;
    public CustomFontTextView titleView, rightTextView;
    public AppDataManager apiManager;
    /**
     * One receiver per activity instance; it is registered in onCreate and unregistered in
     * onDestroy, so it only acts while this screen exists.
     */
    private EventReceiver orderReceiver = new EventReceiver();
    public ImageView backIcon, rightIcon;
    public CurrencyManager currencyManager;
    public LinearLayout detailPickupLayout;
    public TextView restaurantNameView;
    private ActionBar actionBar;
    private CustomAlertDialog noInternetDialog;
    private ConnectivityListener connectivityListener;
    private OrderStatusListener orderStatusListener;

    public interface OrderStatusListener {
        void onOrderStatusChanged();
    }

    public interface ConnectivityListener {
        void onConnectionChanged(boolean isEnabled);
    }
    /**
     * Handles a NEW_ORDER broadcast. If a dialog is already up it is refreshed with the new
     * push_data1 instead of stacking a second one; otherwise a dialog is created only when
     * push_data2, parsed as an integer, is above zero.
     */
    private void showNewOrderDialog(Intent intent) {

        // Nothing is shown on a closing screen or when no server token is stored, meaning no
        // signed-in session.
        if (isFinishing() || TextUtils.isEmpty(preferences.getServerToken()))
            return;

        BaseBundle extras = intent.getBundleExtra("new_order");

        if (newOrderDialog != null && newOrderDialog.isShowing()) {
            newOrderDialog.updateFromJson(extras.getString("push_data1"));
        } else {
            if (Integer.valueOf(extras.getString("push_data2")) > 0) {
                newOrderDialog = new DeliveryRequestDialog(this, extras.getString("push_data1"), extras.getString("push_data2"));
                newOrderDialog.show();
            }
        }
    }


    /**
     * Pending means the setting requires this verification and the session has not recorded it as
     * done.
     */
    private boolean isEmailVerificationPending() {
        return preferences.isEmailVerification() && !preferences.isEmailVerified();
    }

    private boolean isPhoneVerificationPending() {
        return preferences.isPhoneVerification() && !preferences.isPhoneVerified();
    }

    /**
     * go to register screen, clearing the task
     */
    public void goToRegister() {
        // Combining NEW_TASK with CLEAR_TASK removes every existing activity of the task, so back
        // cannot return to a signed-in screen.
        Intent registerIntent = new Intent(this, RegisterActivity.class);
        registerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        registerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        registerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(registerIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * go to vehicle detail activity
     *
     * @param isFromHome whether it is opened from the home screen
     */
    public void goToVehicleDetail(boolean isFromHome) {
        Intent registerIntent = new Intent(this, VehicleDetailActivity.class);
        registerIntent.putExtra("HOME_FRAGMENT", isFromHome);
        startActivity(registerIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * go to document activity
     *
     * @param isFromHome whether it is opened from the home screen
     */
    public void goToDocuments(boolean isFromHome) {
        Intent registerIntent = new Intent(this, DocumentActivity.class);
        registerIntent.putExtra("HOME_FRAGMENT", isFromHome);
        startActivity(registerIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * goto terms and condition
     */
    public void goToTerms() {
        startActivity(new Intent(this, TermsActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * go to home screen, clearing the task
     */
    public void goToHome() {
        // Clears the task the same way as goToRegister, so home becomes the only screen left.
        Intent registerIntent = new Intent(this, HomeActivity.class);
        registerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        registerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        registerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(registerIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Needs initToolbar first, because toolbar, backIcon and rightIcon are dereferenced without
     * null checks.
     */
    public void applyGreenToolbar() {
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_green));
        backIcon.setColorFilter(Color.WHITE);
        rightIcon.setColorFilter(Color.WHITE);
    }
    /**
     * initialize toolbar
     */
    protected void initToolbar() {
        // Must run after the subclass's setContentView, since every view here is looked up in the
        // current layout.
        toolbar = findViewById(R.id.appToolbar);
        titleView = toolbar.findViewById(R.id.tvToolbarTitle);
        rightIcon = toolbar.findViewById(R.id.ivToolbarRightIcon);
        // The back icon and the following views are looked up in the whole layout rather than
        // inside the toolbar.
        backIcon = findViewById(R.id.ivToolbarBack);
        rightTextView = findViewById(R.id.tvToolRightText);
        detailPickupLayout = findViewById(R.id.detailpickup);
        restaurantNameView = findViewById(R.id.resname);
        // The right-hand text starts hidden; a subclass shows it when it needs it.
        rightTextView.setVisibility(View.GONE);
        // The built-in title and up arrow are turned off so only the custom title view and back
        // icon appear.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
    }

    /**
     * The titleView check makes this a no-op before initToolbar has run.
     */
    public void showToolbarOnly() {
        if (titleView != null)
        {
            detailPickupLayout.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * callback when back button clicked. override it in child class
     */
    protected abstract void onBackClicked();

    /**
     * The whole string must be 8 to 20 characters with at least one digit, one lowercase and one
     * uppercase letter. For example "Abcdefg1" matches, while "abcdefg1" fails for lack of an
     * uppercase letter and "Ab1" fails for being too short.
     */
    public boolean isValidPassword(String password) {
        String PASSWORD_PATTERN = "((?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])).{8,20}$";
        Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * logout user and clear user data
     */
    public void logout() {
        // Shows a progress indicator while the logout request is in flight.
        Utils.showProgress(this, false);
        JSONObject object = new JSONObject();
        try {
            object.put("provider_id", preferences.getProviderId());
            object.put("server_token", preferences.getServerToken());
        } catch (JSONException e) {
            AppLogger.handleThrowable("USER_FRAGMENT", e);
        }

        // The request carries the provider id and server token so the server ends this session.
        ApiClient.getClient().create(ApiInterface.class).logOut(ApiClient.toRequestBody(object)).enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                if (apiManager.isResponseSuccessful(response)) {
                    Utils.dismissProgress();
                    if (response.body().isSuccess()) {
                        // The local session is cleared only after the server confirms, and the
                        // register screen then replaces the whole task.
                        preferences.clearSession();
                        goToRegister();
                    } else {
                        Utils.showErrorCode(response.body().getErrorCode(), BaseActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable error) {
                AppLogger.handleThrowable(BaseActivity.class.getName(), error);
                Utils.showServerUnreachable(BaseActivity.this);
            }
        });

    }

    /**
     * The activity argument is the one the dialog buttons act on.
     */
    protected void setNoInternetDialog(Activity activity) {

        if (isFinishing())
            return;

        // Repeated disconnect events while the dialog is up reuse it instead of opening another.
        if (noInternetDialog != null && noInternetDialog.isShowing())
            return;



        noInternetDialog = new CustomAlertDialog(this, getString(R.string.text_internet), getString(R.string.msg_internet_enable), getString(R.string.text_cancel), getString(R.string.text_ok)) {
            @Override
            public void onLeftClicked() {
                // Cancel closes the dialog and finishes every activity in the task with the same
                // affinity.
                dismissNoInternetDialog();
                activity.finishAffinity();
            }

            @Override
            public void onRightClicked() {
                // OK opens the system settings with request code 4; the dialog stays up until the
                // connectivity listener reports a connection.
                activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 4);
            }
        };
        noInternetDialog.show();

    }

    /**
     * goto splash screen
     */
    public void goToSplash() {
        startActivity(new Intent(this, SplashScreenActivity.class));
    }

    /**
     * set listener to listen for Internet enable and disable events.
     * And will notify activity using callback listener.
     *
     * @param listener callback
     */
    protected void setConnectivityListener(ConnectivityListener listener) {
        // The listener is kept here for EventReceiver and onResume, and is also handed to the
        // shared NetworkMonitor.
        this.connectivityListener = listener;
        NetworkMonitor.getInstance().setListener(listener);
    }

    public void setOrderStatusListener(OrderStatusListener listener) {
        this.orderStatusListener = listener;
    }



    /**
     * Like showToolbarOnly, this does nothing until initToolbar has set titleView.
     */
    public void setToolbarTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The drawable is resolved through AppCompatResources, and the click handler replaces any
     * earlier one.
     */
    public void setRightIcon(int drawable, View.OnClickListener onClick) {
        rightIcon.setImageDrawable(AppCompatResources.getDrawable(this,drawable));
        rightIcon.setOnClickListener(onClick);
    }

    /**
     * Requires initToolbar first; it paints the toolbar green and fills the name view found there.
     */
    public void setRestaurantName(String name) {
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_green));
        restaurantNameView.setText(name);
    }


    public void showToolbarWithDetail() {
        if (titleView != null) {
            detailPickupLayout.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps the base context with the stored language so resources load in that language from
     * creation.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.updateLocale(base, SessionManager.getInstance(base).getLanguage()));
    }

    public void showWhiteTitle() {
        titleView.setTextColor(getResources().getColor(R.color.color_white));
        toolbar.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before subclasses inflate layouts so text views pick up the replacement font.
        FontUtils.setDefaultFont(this, "MONOSPACE", "fonts/ClanPro-News.otf");
        // Session, API manager and currency manager are set up here, before the subclass's
        // onCreate code runs, so subclasses can use these fields once super.onCreate returns.
        this.preferences = SessionManager.getInstance(this);
        this.apiManager = AppDataManager.getInstance();
        SoundPlayer.getInstance(this);
        this.apiManager.init(this);
        currencyManager = CurrencyManager.getInstance();

        // A lost connection shows the no-internet dialog and dismisses any progress indicator; a
        // restored connection closes the dialog.
        setConnectivityListener(new ConnectivityListener() {
            @Override
            public void onConnectionChanged(boolean isEnabled) {
                if (isEnabled)
                    dismissNoInternetDialog();
                else {
                    setNoInternetDialog(BaseActivity.this);
                    Utils.dismissProgress();
                }
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("veldedor.provider.ACTION_ADMIN_APPROVED");
        filter.addAction("veldedor.provider.ACTION_ADMIN_DECLINE");
        filter.addAction("veldedor.provider.ORDER_STATUS");
        filter.addAction("veldedor.provider.NEW_ORDER");
        filter.addAction("veldedor.provider.STORE_CANCELED_REQUEST");
        filter.addAction("veldedor.provider.ADMIN_CANCELED_REQUEST");

        // The monitor singleton is registered against this activity and given its listener.
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        monitor.register(this);
        monitor.setListener(connectivityListener);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. CONNECTIVITY_ACTION
        // is handled in EventReceiver but is not in this filter. (ContextCompat's form of this
        // call needs androidx.core 1.9, whose resources Debian's aapt cannot build.)
        registerReceiver(orderReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        this.unregisterReceiver(orderReceiver);
        // The shared dialog is dismissed only when it was opened on this activity, whose window is
        // about to be destroyed; one opened on another screen stays up.
        if (newOrderDialog != null && newOrderDialog.getOwnerActivity() == this)
            dismissNewOrderDialog();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the stored language each time the screen returns to the foreground.
        LocaleHelper.updateLocale(this, SessionManager.getInstance(this).getLanguage());
        // Passing the listener again on resume makes this activity's listener the last one given
        // to the shared monitor, so its dialog reacts to network changes.
        NetworkMonitor.getInstance().setListener(connectivityListener);
    }

    /**
     * When user is registered check whether phone and email still need OTP verification
     *
     * @return 3 if both phone and email are pending, 1 if only phone,
     * 2 if only email, 0 otherwise
     */
    public int getRegistrationState() {

        // Both pending gives 3. Otherwise phone comes before email: 1 for phone
        // only, 2 for email only, and 0 when nothing is pending.
        if (isEmailVerificationPending() && isPhoneVerificationPending())
            return 3;

        else if (isPhoneVerificationPending())
            return 1;
        else
            return isEmailVerificationPending() ? 2 : 0;
    }

    /**
     * cancel the app notification
     */
    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels only the notification posted under id 2017.
        notificationManager.cancel(2017);
    }

    /**
     * dismiss new order received dialog
     */
    public void dismissNewOrderDialog() {
        // A dialog that is not showing is left alone, and the static reference is kept.
        if (newOrderDialog != null && newOrderDialog.isShowing())
            newOrderDialog.dismiss();
    }

    /**
     * dismiss no internet dialog
     */
    protected void dismissNoInternetDialog() {
        if (noInternetDialog != null && noInternetDialog.isShowing()) {
            noInternetDialog.dismiss();
            // Clearing the reference lets the next disconnect build a new dialog instead of
            // finding a stale one.
            noInternetDialog = null;
        }
    }

    public void sendEmailToAdmin() {
        // Builds a mailto URI to the admin address from the session, with a fixed subject and body
        // in its query.
        String url = "mailto:" + preferences.getAdminContactEmail() + "?subject=Request to Admin &body=Hello sir";
        Uri uri = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        // The intent is limited to one mail app package, so only that app can handle it.
        i.setPackage("com.google.android.gm");
        // Checking for a handler first avoids starting an intent that nothing can open; otherwise
        // a toast says the mail app is missing.
        if (i.resolveActivity(getPackageManager()) != null) {
            startActivity(i);
        } else {
            Utils.showToast(getResources().getString(R.string.msg_google_mail_app_not_installed), this);
        }

    }

    /**
     * get app version
     *
     * @return application version
     */
    public String getAppVersion() {
        String version = null;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.logException(BaseActivity.class.getName(), e);
        }
        // Returns null when the package lookup fails.
        return version;

    }



    /**
     * go to register screen, clearing the task
     */
    public void goToRegisterClearTask() {
        // Behaves the same as goToRegister.
        Intent registerIntent = new Intent(this, RegisterActivity.class);
        registerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        registerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        registerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(registerIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * go to active delivery screen
     */
    public void goToActiveDelivery(String orderId, boolean isDegDegOrder) {
        // The order id and the is_deg_deg_order flag are passed to the delivery screen as extras.
        Intent registerIntent = new Intent(this, ActiveDeliveryActivity.class);
        registerIntent.putExtra("order_id", orderId);
        registerIntent.putExtra("is_deg_deg_order", isDegDegOrder);
        startActivity(registerIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Dispatches on the broadcast action; actions with no matching case are ignored.
     */
    public class EventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {

                switch (intent.getAction()) {
                    // The dialog is built against this activity, so it is created by whichever
                    // registered screen handles the broadcast.
                    case "veldedor.provider.NEW_ORDER":
                        showNewOrderDialog(intent);
                        break;


                    // A screen that set no status listener ignores status updates.
                    case "veldedor.provider.ORDER_STATUS":
                        if(orderStatusListener != null){
                            orderStatusListener.onOrderStatusChanged();
                        }
                        break;

                    // A request cancelled by the store or the admin closes the new-order dialog
                    // before listeners are told the status changed.
                    case "veldedor.provider.ADMIN_CANCELED_REQUEST":
                    case "veldedor.provider.STORE_CANCELED_REQUEST":
                        dismissNewOrderDialog();
                        if(orderStatusListener != null){
                            orderStatusListener.onOrderStatusChanged();
                        }
                        break;

                    // Both admin decisions store the result and restart the task at home, which
                    // then reflects the new approval state.
                    case "veldedor.provider.ACTION_ADMIN_APPROVED":
                        preferences.setApprovedByAdmin(true);
                        goToHome();
                        break;

                    case "veldedor.provider.ACTION_ADMIN_DECLINE":
                        preferences.setApprovedByAdmin(false);
                        goToHome();
                        break;

                    // Reports the current availability from Utils rather than reading anything
                    // from the intent.
                    case ConnectivityManager.CONNECTIVITY_ACTION:
                        if (connectivityListener != null)
                            connectivityListener.onConnectionChanged(Utils.isNetworkAvailable(context));
                        break;
                }
            }
        }
    }


}
