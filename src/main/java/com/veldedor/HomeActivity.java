/*
 * Hosts the main screen after sign-in: a bottom navigation bar swaps HomeFragment and UserFragment
 * in contain_frame and opens the earnings and history screens as separate activities. onCreate
 * lets the window show over the lock screen and keep the screen on, asks the server for the
 * provider's details, and then adds the home fragment. When that response arrives it may redirect
 * to document or vehicle setup and notifies HomeFragment if it is attached. The activity also
 * starts and stops the location and order service on request, asks before exiting on back, and
 * records in preferences whether it is visible.
 */
package com.veldedor;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import api.ApiClient;

import app.delivery.ui.HomeFragment;
import app.delivery.ui.UserFragment;
import app.helpers.AppLogger;
import app.helpers.BottomNavHelper;
import app.helpers.FontUtils;
import app.helpers.SoundPlayer;

import com.veldedor.component.CustomAlertDialog;
import com.veldedor.models.datamodels.Provider;
import com.veldedor.models.responsemodels.ProviderDataResponse;
import com.veldedor.parser.ApiInterface;
import com.veldedor.service.VeldedorUpdateLocationAndOrderService;
import com.feres.delivery.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity {

    /**
     * Assigned in onCreate, so getInstance returns the most recently created HomeActivity, or null
     * before any has been created.
     */
    public static HomeActivity instance;
    private CustomAlertDialog exitDialog;
    /**
     * Set in setupBottomNavigation and read in onRestart, which depends on onCreate having run
     * first.
     */
    private Menu bottomMenu;

    @Override
    public void onBackClicked() {}

    protected void setupViews() {}

    protected void setupListeners() {}

    private void setupBottomNavigation() {
        BottomNavigationView navView = findViewById(R.id.bottom_navigation);
        bottomMenu = navView.getMenu();
        // Returning true leaves the tapped item selected even when it opens another activity;
        // onRestart moves the selection back to Home only for earnings.
        navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_home:
                        showHomeFragment();
                        break;
                    case R.id.action_erning:
                        openEarnings();
                        break;
                    case R.id.action_user:
                        showUserFragment();
                        break;
                    case R.id.action_history:
                        openHistory();
                        break;
                }
                return true;
            }
        });
    BottomNavHelper.configure(navView);
    }

    @Override
    public void onClick(View view)
    {}

    private void openEarnings() {
        Intent intent=new Intent (this,EarningActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void openHistory()
    {Intent intent=new Intent (this,HistoryActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void showHomeFragment()
    {
        // The tag check stops a second tap on Home from replacing the fragment already shown.
        // Example: with UserFragment showing, the replace has removed HOME_FRAGMENT, so a new
        // HomeFragment is created.
        if(getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT")==null)
        {
            this.showFragment(new HomeFragment(), false,true, "HOME_FRAGMENT");
        }
    }

    /**
     * The first home fragment, added from onCreate; it uses plain commit() and a fade enter
     * animation instead of showFragment.
     */
    private void addHomeFragment()
    {
        if(getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT")==null)
        {
            HomeFragment homeFragment = new HomeFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(R.anim.fade_in_out, R.anim.slide_out_left,R.anim.fade_in_out, R.anim.slide_out_right);
            ft.replace(R.id.contain_frame, homeFragment,"HOME_FRAGMENT");
            ft.commit();
        }
    }

    private void showUserFragment()
    {
         if(getSupportFragmentManager().findFragmentByTag("USER_FRAGMENT")==null)
            {
                this. showFragment(new UserFragment(), false,true, "USER_FRAGMENT");
            }
    }

    /**
     * replace removes whatever fragment is in contain_frame. Both callers pass addToBackStack
     * false, so tab switches are not undone by back. commitAllowingStateLoss does not throw when
     * called after the state is saved, but that change may be lost if the activity is restored.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack , boolean animationRequired,String tag)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft=fragmentManager.beginTransaction();
        if(animationRequired) {
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,R.anim.slide_in_left, R.anim.slide_out_right);
        }
        if(addToBackStack)
        {
            ft.addToBackStack(tag);
        }
        ft.replace(R.id.contain_frame, fragment,tag);
        ft.commitAllowingStateLoss();
    }

    public void loadProviderDetail() {
        // If a put throws, the exception is logged and the request is still sent with whatever
        // fields were added before it.
        JSONObject params = new JSONObject();
        try {
            params.put("provider_id", preferences.getProviderId());
            params.put("server_token", preferences.getServerToken());
            params.put("app_version", getAppVersion());
        } catch (JSONException e) {
            AppLogger.logException("HOME_FRAGMENT", e);
        }

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<ProviderDataResponse> call = api.getProviderDetail(ApiClient.toRequestBody(params));
        call.enqueue(new Callback<ProviderDataResponse>() {
            @Override
            public void onResponse(Call<ProviderDataResponse> call, Response<ProviderDataResponse> response) {
                // Only a response that apiManager accepts is used; first handleProviderData may
                // redirect, then the attached HomeFragment, if any, is told the details are
                // loaded.
                if (apiManager.isResponseSuccessful(response)) {
                    Provider provider = response.body().getProvider();
                    handleProviderData(provider);
                    HomeFragment fragment_active = (HomeFragment) getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT");
                    if (fragment_active != null) {
                        AppLogger.log("PAYMENT_OPTIONS",new Gson().toJson(response.body().getPaymentOptions()));
                        fragment_active.onProviderDetailLoaded();
                    }
                }
            }

            @Override
            public void onFailure(Call<ProviderDataResponse> call, Throwable t) {
                AppLogger.handleThrowable(HomeActivity.class.getName(), t);
            }
        });
    }

    /**
     * Both branches apply the same rules: missing required documents send the user to documents
     * first; otherwise vehicle setup is opened only when the provider has no vehicles and vehicle
     * documents are not marked uploaded.
     */
    private void handleProviderData(Provider provider) {
        if (preferences.isApprovedByAdmin()) {
            if (preferences.isDocumentRequired() && !preferences.isDocumentUploaded()) {
                goToDocuments(true);
                return;
            }
            // Setup is complete when the provider has at least one vehicle or vehicle documents
            // are marked uploaded.
            if (!provider.getVehicleIds().isEmpty() || preferences.isVehicleDocumentUploaded()) {
                return;
            }
        }
        else
        {
            if (preferences.isDocumentRequired() && !preferences.isDocumentUploaded()) {
                goToDocuments(true);
                return;
            }
            if (!provider.getVehicleIds().isEmpty() || preferences.isVehicleDocumentUploaded()) {
                return;
            }
        }
        // Reached only when neither branch returned. Example: approved, documents not required,
        // empty vehicle list and vehicle documents not uploaded leads to vehicle setup.
        goToVehicleDetail(true);
    }

    public static HomeActivity getInstance() {
        return instance;
    }
    /**
     * Returns early while a dialog is showing, so repeated back presses do not stack dialogs. No
     * only dismisses it; Yes dismisses it and finishes the activity.
     */
    protected void showExitDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }

        exitDialog = new CustomAlertDialog(this,
                getResources().getString(R.string.text_exit),
                getResources().getString(R.string.msg_are_you_sure),
                getResources().getString(R.string.no),
                getResources().getString(R.string.yes)) {

            @Override
            public void onLeftClicked() {
                dismiss();
            }
            @Override
            public void onRightClicked() {
                dismiss();
                finish();
            }
        };
        exitDialog.show();
    }

    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Matches running services by their fully qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void startLocationService() {
        // Skips the start when the service is already running, so repeated calls do not send
        // another start intent.
        if(!isServiceRunning(VeldedorUpdateLocationAndOrderService.class)) {
            Intent startIntent = new Intent(this, VeldedorUpdateLocationAndOrderService.class);
            startIntent.setAction("com.feres.delivery.action.startforeground");
            // From Android O on, background starts need startForegroundService, and the started
            // service must then call startForeground promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(startIntent);
            } else {
                startService(startIntent);
            }
        }
    }

    public void stopLocationService() {
        if(isServiceRunning(VeldedorUpdateLocationAndOrderService.class)) {
            Intent stopIntent = new Intent(this, VeldedorUpdateLocationAndOrderService.class);
            stopIntent.setAction("com.feres.delivery.action.stopforeground");
            // stopService stops the service whatever the intent's action; the notification is then
            // cleared.
            stopService(stopIntent);
            cancelNotification();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for request code 32 go to HomeFragment: OK calls onRequestAccepted, cancel
        // unchecks the status switch. Other codes and result values are ignored, and nothing
        // happens when the fragment is not attached.
        if (requestCode == 32) {
            HomeFragment fragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT");
            switch (resultCode) {
                case Activity.RESULT_OK:

                    if(fragment != null) fragment.onRequestAccepted();
                    break;
                case Activity.RESULT_CANCELED:
                    if(fragment != null) fragment.statusSwitch.setSwitchChecked(false);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never pops fragments or closes directly; the activity finishes only through the
        // dialog's Yes button.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window appear over the lock screen, wake the display and keep it on while this
        // screen is visible.
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
        );
        FontUtils.setDefaultFont(this,"MONOSPACE","fonts/ClanPro-News.otf");
        setContentView(R.layout.activity_home);
        // The request is asynchronous, so its callback runs after onCreate has finished.
        loadProviderDetail();
        instance = this;
        setupViews();
        setupListeners();
        setupBottomNavigation();
        addHomeFragment();
        SoundPlayer.getInstance(this);
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        // After returning from the earnings screen the bar would still show Earnings; Home is
        // checked again and showHomeFragment is called directly, which does nothing if the home
        // fragment is still attached.
        if(bottomMenu.findItem(R.id.action_erning).isChecked())
        {
            bottomMenu.findItem(R.id.action_home).setChecked(true);
            showHomeFragment();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is true only between onStart and onStop, that is, while this screen is visible.
        preferences.setHomeScreenVisible(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        preferences.setHomeScreenVisible(false);
    }
}
