package app.delivery.ui;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ApiClient;

import app.adapters.OrderAdapter;
import app.helpers.AppLogger;
import app.helpers.Utils;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.JsonObject;
import com.veldedor.AvailableDeliveryActivity;
import com.veldedor.component.CustomFontButton;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.Provider;
import com.veldedor.models.responsemodels.DegDegOrderResponse;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.models.responsemodels.ProviderDataResponse;
import com.veldedor.models.responsemodels.Request;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home tab: the provider's photo, name and phone, the online/offline switch, a way to the
 * delivery lists, and the provider's courier ("deg deg") orders.
 *
 * Going online needs location permission and location turned on; when location is off the Play
 * services dialog is started for HomeActivity's request code 32, whose result comes back here as
 * onRequestAccepted() (turned on) or statusSwitch.setSwitchChecked(false) (refused). The server is
 * told through change_status, and only on its success is the location service started or stopped.
 */
public class HomeFragment extends HomeBaseFragment {
    public static final String TAG = "HOME_FRAGMENT";
    /** Shared with HomeActivity.onActivityResult. */
    public static final int REQUEST_CHECK_LOCATION_SETTINGS = 32;
    private static final int REQUEST_LOCATION_PERMISSION = 34;
    /** Status asked from deg_deg_orders for the orders still to be done (history asks "complete"). */
    private static final String DEG_DEG_ACTIVE_STATUS = "active";

    /**
     * The online switch. setSwitchChecked moves it without reporting a change, so a state set
     * from code (server answer, refused location dialog) is not sent back to the server.
     */
    public class StatusSwitch {
        private final SwitchCompat view;
        private final CompoundButton.OnCheckedChangeListener listener;

        StatusSwitch(SwitchCompat view, CompoundButton.OnCheckedChangeListener listener) {
            this.view = view;
            this.listener = listener;
            view.setOnCheckedChangeListener(listener);
        }

        public void setSwitchChecked(boolean checked) {
            view.setOnCheckedChangeListener(null);
            view.setChecked(checked);
            view.setOnCheckedChangeListener(listener);
            updateStatusText(checked);
        }

        public boolean isChecked() {
            return view.isChecked();
        }

        void setEnabled(boolean enabled) {
            view.setEnabled(enabled);
        }
    }

    public StatusSwitch statusSwitch;

    private ImageView providerImage;
    private CustomFontTextView providerNameText, providerPhoneText, approvalText, statusText, noOrdersText;
    private CustomFontButton deliveriesButton;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView ordersRecycler;
    private OrderAdapter orderAdapter;
    private final ArrayList<JsonObject> orders = new ArrayList<>();
    private boolean loadingOrders;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        providerImage = root.findViewById(R.id.ivProviderImage);
        providerNameText = root.findViewById(R.id.tvProviderName);
        providerPhoneText = root.findViewById(R.id.tvProviderPhone);
        approvalText = root.findViewById(R.id.tvApprovalStatus);
        statusText = root.findViewById(R.id.tvOnlineStatus);
        noOrdersText = root.findViewById(R.id.tvNoOrders);
        deliveriesButton = root.findViewById(R.id.btnDeliveries);
        refreshLayout = root.findViewById(R.id.srlDegDegOrders);
        ordersRecycler = root.findViewById(R.id.rcvDegDegOrders);
        SwitchCompat switchView = root.findViewById(R.id.switchOnline);
        statusSwitch = new StatusSwitch(switchView, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onStatusSwitched(isChecked);
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        deliveriesButton.setOnClickListener(this);
        ordersRecycler.setLayoutManager(new LinearLayoutManager(activity));
        orderAdapter = new OrderAdapter(activity, this, orders);
        ordersRecycler.setAdapter(orderAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadProviderDetail();
                loadDegDegOrders();
            }
        });
        noOrdersText.setVisibility(View.GONE);
        statusSwitch.setSwitchChecked(false);
        showSessionProvider();
        loadProviderDetail();
        loadDegDegOrders();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDeliveries) {
            startActivity(new Intent(activity, AvailableDeliveryActivity.class));
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Called by HomeActivity when its own provider request has answered: the name and phone are
     * refilled from the session and the courier orders are asked again.
     */
    public void onProviderDetailLoaded() {
        if (!isAdded() || getView() == null) {
            return;
        }
        showSessionProvider();
        loadDegDegOrders();
    }

    /**
     * Location is on (the Play services dialog answered OK, or it was on already): the provider
     * goes online.
     */
    public void onRequestAccepted() {
        if (!isAdded() || statusSwitch == null) {
            return;
        }
        statusSwitch.setSwitchChecked(true);
        changeOnlineStatus(true);
    }

    /**
     * Called by OrderAdapter on each bind. It only brings the list's surroundings (spinner, empty
     * text) up to date; it sends no request, because a request would rebind the list and so call
     * it again.
     */
    public void refreshOrders() {
        if (refreshLayout == null) {
            return;
        }
        if (!loadingOrders) {
            refreshLayout.setRefreshing(false);
        }
        noOrdersText.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showSessionProvider() {
        String name = (nullToEmpty(activity.preferences.getFirstName()) + " " + nullToEmpty(activity.preferences.getLastName())).trim();
        providerNameText.setText(name);
        String phone = nullToEmpty(activity.preferences.getPhoneNumber());
        providerPhoneText.setText(TextUtils.isEmpty(phone) ? "" : (nullToEmpty(activity.preferences.getCountryPhoneCode()) + " " + phone).trim());
        approvalText.setVisibility(activity.preferences.isApprovedByAdmin() ? View.GONE : View.VISIBLE);
    }

    private void showProvider(Provider provider) {
        showSessionProvider();
        Glide.with(activity)
                .load(provider.getImageUrl())
                .dontAnimate()
                .placeholder(R.drawable.man_user)
                .error(R.drawable.man_user)
                .into(providerImage);
        // The server's state is shown as it is; the location service follows it.
        statusSwitch.setSwitchChecked(provider.isIsOnline());
        if (provider.isIsOnline()) {
            if (hasLocationPermission()) {
                activity.startLocationService();
            } else {
                requestLocationPermission();
            }
        } else {
            activity.stopLocationService();
        }
    }

    private void updateStatusText(boolean online) {
        if (statusText != null) {
            statusText.setText(getResources().getString(online ? R.string.text_online : R.string.text_offline));
        }
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * The provider detail (same request as HomeActivity.loadProviderDetail), saved in the session
     * by saveProviderData, which also reports a server or HTTP error.
     */
    private void loadProviderDetail() {
        JSONObject params = new JSONObject();
        try {
            params.put("provider_id", activity.preferences.getProviderId());
            params.put("server_token", activity.preferences.getServerToken());
            params.put("app_version", activity.getAppVersion());
        } catch (JSONException e) {
            AppLogger.logException(TAG, e);
        }
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        api.getProviderDetail(ApiClient.toRequestBody(params)).enqueue(new Callback<ProviderDataResponse>() {
            @Override
            public void onResponse(Call<ProviderDataResponse> call, Response<ProviderDataResponse> response) {
                if (!isAdded() || getView() == null) {
                    return;
                }
                if (activity.apiManager.saveProviderData(response)) {
                    showProvider(response.body().getProvider());
                }
            }

            @Override
            public void onFailure(Call<ProviderDataResponse> call, Throwable t) {
                AppLogger.handleThrowable(TAG, t);
            }
        });
    }

    /**
     * The provider's courier orders that are not done yet. Binding a row makes OrderAdapter open
     * that order's active delivery screen, so a waiting order is opened at once.
     */
    private void loadDegDegOrders() {
        loadingOrders = true;
        Request request = new Request(activity.preferences.getProviderId(), activity.preferences.getServerToken(), DEG_DEG_ACTIVE_STATUS);
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        api.get_deg_deg_orders_on_provider(request).enqueue(new Callback<DegDegOrderResponse>() {
            @Override
            public void onResponse(Call<DegDegOrderResponse> call, Response<DegDegOrderResponse> response) {
                loadingOrders = false;
                if (!isAdded() || getView() == null) {
                    return;
                }
                orders.clear();
                if (activity.apiManager.isResponseSuccessful(response) && response.body() != null
                        && response.body().isSuccess() && response.body().getDegdeg_orders() != null) {
                    orders.addAll(response.body().getDegdeg_orders());
                }
                orderAdapter.notifyDataSetChanged();
                refreshOrders();
            }

            @Override
            public void onFailure(Call<DegDegOrderResponse> call, Throwable t) {
                loadingOrders = false;
                AppLogger.handleThrowable(TAG, t);
                refreshOrders();
            }
        });
    }

    /**
     * A change made by the user. Going online first makes sure location can be used; going
     * offline is sent at once.
     */
    private void onStatusSwitched(boolean online) {
        updateStatusText(online);
        if (!online) {
            changeOnlineStatus(false);
        } else if (!hasLocationPermission()) {
            requestLocationPermission();
        } else {
            checkLocationSettings();
        }
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressWarnings("deprecation")
    private void requestLocationPermission() {
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                REQUEST_LOCATION_PERMISSION);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_LOCATION_PERMISSION || !isAdded()) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (statusSwitch.isChecked()) {
                checkLocationSettings();
            }
        } else {
            Utils.showToast(getResources().getString(R.string.msg_reason_for_permission_location), activity);
            if (statusSwitch.isChecked()) {
                statusSwitch.setSwitchChecked(false);
                changeOnlineStatus(false);
            }
        }
    }

    /**
     * Location on: online at once. Off: the Play services dialog asks to turn it on, answering
     * through HomeActivity (request code 32); without that dialog the system location settings
     * are opened and the switch goes back off, to be switched again once location is on.
     */
    private void checkLocationSettings() {
        if (Utils.isGpsEnabled(activity)) {
            onRequestAccepted();
            return;
        }
        LocationRequest locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000).build();
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .setAlwaysShow(true)
                .build();
        try {
            LocationServices.getSettingsClient(activity).checkLocationSettings(settingsRequest)
                    .addOnSuccessListener(activity, new OnSuccessListener<LocationSettingsResponse>() {
                        @Override
                        public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                            onRequestAccepted();
                        }
                    })
                    .addOnFailureListener(activity, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if (e instanceof ResolvableApiException) {
                                try {
                                    ((ResolvableApiException) e).startResolutionForResult(activity, REQUEST_CHECK_LOCATION_SETTINGS);
                                    return;
                                } catch (IntentSender.SendIntentException sendException) {
                                    AppLogger.logException(TAG, sendException);
                                }
                            }
                            openLocationSettings();
                        }
                    });
        } catch (RuntimeException e) {
            AppLogger.logException(TAG, e);
            openLocationSettings();
        }
    }

    private void openLocationSettings() {
        if (!isAdded()) {
            return;
        }
        statusSwitch.setSwitchChecked(false);
        Utils.showToast(getResources().getString(R.string.msg_turn_on_location), activity);
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Tells the server the provider is online or offline. On success the session flag and the
     * location service follow; otherwise the switch goes back to where it was.
     */
    private void changeOnlineStatus(final boolean online) {
        statusSwitch.setEnabled(false);
        JSONObject params = new JSONObject();
        try {
            params.put("provider_id", activity.preferences.getProviderId());
            params.put("server_token", activity.preferences.getServerToken());
            params.put("is_online", online);
        } catch (JSONException e) {
            AppLogger.logException(TAG, e);
        }
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        api.changeProviderStatus(ApiClient.toRequestBody(params)).enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                if (!isAdded() || getView() == null) {
                    return;
                }
                statusSwitch.setEnabled(true);
                if (activity.apiManager.isResponseSuccessful(response) && response.body() != null) {
                    if (response.body().isSuccess()) {
                        activity.preferences.setProviderOnline(online);
                        statusSwitch.setSwitchChecked(online);
                        if (online) {
                            activity.startLocationService();
                        } else {
                            activity.stopLocationService();
                        }
                        return;
                    }
                    Utils.showErrorCode(response.body().getErrorCode(), activity);
                }
                statusSwitch.setSwitchChecked(!online);
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                AppLogger.handleThrowable(TAG, t);
                if (isAdded() && getView() != null) {
                    statusSwitch.setEnabled(true);
                    statusSwitch.setSwitchChecked(!online);
                }
            }
        });
    }
}
