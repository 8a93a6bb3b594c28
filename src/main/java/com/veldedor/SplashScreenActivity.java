/*
 * Gates app start by asking for location permission, then checking the network and Google Play
 * services, then fetching app settings from the server before routing onward. proceedToStart is
 * the re-entry point. It is reached from a permission grant, the return from the Play services
 * error dialog (request code 4), connectivity changes and the retry button after a failed request.
 * The settings response may raise an update dialog that either ends the app or continues;
 * otherwise the stored server token chooses between the home and register screens. alertDialog
 * holds the permission-rationale dialog so it is not shown twice.
 */
package com.veldedor;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.veldedor.component.CustomAlertDialog;
import com.veldedor.models.responsemodels.AppSettingDetailResponse;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;

import api.ApiClient;

import app.helpers.AppLogger;
import app.helpers.Utils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends BaseActivity implements
        BaseActivity.ConnectivityListener {

    private CustomAlertDialog alertDialog;


    @Override
    protected void onBackClicked() {

    }


    @Override
    public void onClick(View v) {
    }


    @Override
    public void onConnectionChanged(boolean isConnected) {
        // The isConnected flag is not read here. proceedToStart checks the network itself and
        // shows the no-internet dialog again if the device is still offline.
        proceedToStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android requires window features to be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        // Every later step is reached from here, either directly through proceedToStart or through
        // the permission result.
        requestLocationPermission();
    }

    private void proceedToStart() {
        // While offline, a no-internet dialog is shown and this activity registers for
        // connectivity changes, which call back into proceedToStart.
        if (!Utils.isNetworkAvailable(this)) {
            setNoInternetDialog(this);
            setConnectivityListener(this);

        } else {
            dismissNoInternetDialog();
            // Settings are fetched only when Play services are usable. Otherwise checkPlayServices
            // has already shown a dialog or finished the screen.
            if (checkPlayServices()) {
                fetchAppSettings();
            }
        }

    }

    private void requestLocationPermission() {
        // Permission is requested only when neither fine nor coarse location is granted; holding
        // either one goes straight to proceedToStart. onRequestPermissionsResult checks for
        // request code 2.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    2);
        } else {
            proceedToStart();
        }


    }

    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int result = apiAvailability.isGooglePlayServicesAvailable(this);
        // 0 means Play services are available
        if (result != ConnectionResult.SUCCESS) {
            // A problem the user can fix shows the system dialog. Any other result marks the
            // device as unsupported, and the activity finishes.
            if (apiAvailability.isUserResolvableError(result)) {
                // Request code 4: onActivityResult starts the checks again when the user is back.
                apiAvailability.getErrorDialog(this, result, 4).show();
            } else {
                AppLogger.log("Google Paly Service", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }


    /**
     * Compares the installed versionCode with the server's number, both as integers. For example,
     * installed 12 against server "15" gives true, while 15 against "15" gives false.
     */
    private boolean isUpdateAvailable(String newVersion) {
        int appVersion = 0;
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            if (appVersion < Integer.valueOf(newVersion))
                return true;
            else
                return false;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.logException(SplashScreenActivity.class.getName(), e);
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4) {
            proceedToStart();
        }
    }

    private void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as Android returns when the request is interrupted, is ignored.
        if (grantResults.length > 0 && requestCode == 2) {
            handlePermissionResult(grantResults);
        }
    }


    /**
     * Handle permission response from user
     *
     * @param grantResults permission result
     */
    private void handlePermissionResult(int[] grantResults) {
        // Fine location is listed first in both requests and coarse second; either one is enough,
        // as the user may grant only approximate location.
        int grantResult = grantResults[0];
        if (grantResult == PackageManager.PERMISSION_GRANTED
                || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
            proceedToStart();
        } else if (grantResult == PackageManager.PERMISSION_DENIED) {
            // The rationale dialog appears only when Android says a rationale should be shown for
            // both permissions. Otherwise, as after the user chooses not to be asked again, any
            // open rationale dialog is closed and nothing further happens.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                showPermissionDialog();
            } else {
                dismissAlertDialog();
            }
        }
    }

    private void showPermissionDialog() {
        if (alertDialog != null && alertDialog.isShowing())
            return;
        // The left button closes the whole task. The right button asks for the same two
        // permissions again with code 2, so the answer comes back through handlePermissionResult.
        alertDialog = new CustomAlertDialog(this, getResources().getString(R.string.text_attention),
                getResources().getString(R.string.msg_reason_for_permission_location),
                getString(R.string.text_i_am_sure), getString(R.string.text_re_try)) {
            @Override
            public void onLeftClicked() {
                dismissAlertDialog();
                finishAffinity();
            }

            @Override
            public void onRightClicked() {
                ActivityCompat.requestPermissions(SplashScreenActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                                .ACCESS_COARSE_LOCATION}, 2);
                dismissAlertDialog();
            }
        };
        // Skipped while the activity is finishing, since a dialog cannot be shown on a finishing
        // activity.
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    private void fetchAppSettings() {
        final JSONObject params = new JSONObject();
        try {
            // If building the body fails, the error is only logged and the request is still sent.
            params.put("type", 8);
            params.put("device_type", "android");
        } catch (JSONException e) {
            AppLogger.logException("SPLASH_SCREEN_ACTIVITY", e);
        }
        ApiClient.getClient().create(ApiInterface.class).getAppSettingDetail(ApiClient.toRequestBody
                (params)).enqueue(new Callback<AppSettingDetailResponse>() {
            @Override
            public void onResponse(Call<AppSettingDetailResponse> call, Response<AppSettingDetailResponse> response) {
                // When saveAppSettings returns false, nothing more happens in this callback and
                // the splash screen stays up.
                if (apiManager.saveAppSettings(response)) {

                    // The update dialog appears only when the server enables it and reports a
                    // newer versionCode than the installed one. If either condition is false, the
                    // flow goes straight on.
                    if (response.body().isOpenUpdateDialog() && isUpdateAvailable(response.body().getVersionCode())) {
                        showUpdateDialog(response.body().isForceUpdate());
                    } else {
                        proceedAfterSettings();
                    }
                }
            }

            @Override
            public void onFailure(Call<AppSettingDetailResponse> call, Throwable error) {
                // On a network failure the user is told and can try again or leave.
                AppLogger.handleThrowable("SPLASH_SCREEN_ACTIVITY", error);
                if (!isFinishing()) {
                    new CustomAlertDialog(SplashScreenActivity.this, getString(R.string.text_attention),
                            getString(R.string.msg_server_unreachable), getString(R.string.text_exit),
                            getString(R.string.text_re_try)) {
                        @Override
                        public void onLeftClicked() {
                            dismiss();
                            finishAffinity();
                        }

                        @Override
                        public void onRightClicked() {
                            dismiss();
                            proceedToStart();
                        }
                    }.show();
                }
            }
        });
    }

    void showUpdateDialog(boolean forceUpdate) {
        // With a forced update the left button reads Exit and ends the task. Otherwise it reads
        // Later and continues as if there were no update.
        String exitButton = getResources().getString(forceUpdate ? R.string.text_exit : R.string.text_later);

        CustomAlertDialog customAlert = new CustomAlertDialog(this, getResources().
                getString(R.string.text_update_app), getResources().
                getString(R.string.msg_new_app_update_available),
                exitButton, getResources().getString(R.string.text_update)) {
            @Override
            public void onLeftClicked() {
                dismiss();
                if (forceUpdate) {
                    finishAffinity();
                } else {
                    proceedAfterSettings();
                }
            }

            @Override
            public void onRightClicked() {
                final String appPackageName = getPackageName();
                // Tries the store app link first. If no app handles it, the same page opens as a
                // web link.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    AppLogger.logException(SplashScreenActivity.class.getName(), anfe);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/details?id=" + appPackageName)));

                }
                // After sending the user to the store, the app closes whether or not the update is
                // forced.
                dismiss();
                finishAffinity();
            }
        };
        if (!isFinishing()) {
            customAlert.show();
        }
    }

    private void proceedAfterSettings() {
        // A stored server token counts as logged in; an empty or missing token sends the user to
        // register.
        if (!TextUtils.isEmpty(preferences.getServerToken())) {
            goToHome();
        } else {
            goToRegister();
        }
    }
}
