/*
 * Shows the signed-in provider's details and active courier orders, and drives the provider's
 * online state. onCreateView wires the views and the online switch. onActivityCreated then fills
 * the header from activity.preferences and loads the orders through ApiClient into the list it
 * shares with OrderAdapter. Turning the switch on goes through checkLocationSettings(), which
 * either calls onRequestAccepted() at once, calls it after Play services confirms the settings, or
 * opens the resolution dialog. Turning the switch off stops the location service, and this
 * includes the fragment unchecking the switch itself after a failed check.
 */
package app.delivery.ui;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;

import app.adapters.OrderAdapter;
import app.helpers.AppLogger;
import app.helpers.Utils;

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
import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.responsemodels.DegDegOrderResponse;
import com.veldedor.models.responsemodels.Request;
import com.veldedor.parser.ApiInterface;
import com.veldedor.service.VeldedorUpdateLocationAndOrderService;
import com.feres.delivery.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home tab: the provider's name and phone, the online switch that starts and stops the
 * location service, a way to the delivery lists, and the provider's courier ("deg deg") orders.
 * Going online with location off starts the Play services dialog for request code 32, whose
 * answer HomeActivity hands back as onRequestAccepted() or statusSwitch.setSwitchChecked(false).
 */
public class HomeFragment extends HomeBaseFragment {

    /**
     * Lets the host activity set the switch without reaching the view. setChecked fires the
     * switch's listener only when the state actually changes, so unchecking through here also
     * stops the location service.
     */
    public class StatusSwitch {
        private SwitchCompat view;

        public void setSwitchChecked(boolean checked) {
            view.setChecked(checked);
        }
    }

    public StatusSwitch statusSwitch = new StatusSwitch();
    private CustomFontTextView providerNameText, providerPhoneText, noOrdersText;
    /**
     * The same list instance is handed to OrderAdapter, so the adapter sees each addAll() once
     * notifyDataSetChanged() is called.
     */
    private final ArrayList<JsonObject> orders = new ArrayList<>();
    private OrderAdapter orderAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        providerNameText = root.findViewById(R.id.tvProviderName);
        providerPhoneText = root.findViewById(R.id.tvProviderPhone);
        noOrdersText = root.findViewById(R.id.tvNoOrders);
        root.findViewById(R.id.btnDeliveries).setOnClickListener(this);
        RecyclerView ordersRecycler = root.findViewById(R.id.rcvDegDegOrders);
        ordersRecycler.setLayoutManager(new LinearLayoutManager(activity));
        orderAdapter = new OrderAdapter(activity, this, orders);
        ordersRecycler.setAdapter(orderAdapter);
        statusSwitch.view = root.findViewById(R.id.switchOnline);
        // Set from the running service before the listener is attached, so restoring the state
        // neither starts nor stops anything.
        statusSwitch.view.setChecked(activity.isServiceRunning(VeldedorUpdateLocationAndOrderService.class));
        statusSwitch.view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkLocationSettings();
                } else {
                    activity.stopLocationService();
                }
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views these two calls use already exist.
        onProviderDetailLoaded();
        loadDegDegOrders();
    }

    @Override
    public void onClick(View v) {
        // The clicked view is not checked, so every click routed to this listener opens the
        // available-deliveries screen.
        startActivity(new Intent(activity, AvailableDeliveryActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void onProviderDetailLoaded() {
        providerNameText.setText(activity.preferences.getFirstName() + " " + activity.preferences.getLastName());
        providerPhoneText.setText(activity.preferences.getCountryPhoneCode() + " " + activity.preferences.getPhoneNumber());
    }

    /** Location is on: the provider goes online. */
    public void onRequestAccepted() {
        // When the switch was off, checking it here also fires the listener, which runs
        // checkLocationSettings() again before the service is started on the next line.
        statusSwitch.setSwitchChecked(true);
        activity.startLocationService();
    }

    /** Called by OrderAdapter for each row it binds, so the list has rows. */
    public void hideNoOrdersText() {
        noOrdersText.setVisibility(View.GONE);
    }

    private void checkLocationSettings() {
        // When GPS is already on, the Play services check is skipped and the provider goes online
        // at once.
        if (Utils.isGpsEnabled(activity)) {
            onRequestAccepted();
            return;
        }
        // Describes high-accuracy updates every 10 000 ms. setAlwaysShow(true) tells Play services
        // that location is required to continue, which changes how its dialog is worded.
        LocationSettingsRequest request = new LocationSettingsRequest.Builder()
                .addLocationRequest(new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10000).build())
                .setAlwaysShow(true)
                .build();
        // Both listeners are tied to the activity, so Play services drops them when the activity
        // stops.
        LocationServices.getSettingsClient(activity).checkLocationSettings(request)
                .addOnSuccessListener(activity, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse response) {
                        onRequestAccepted();
                    }
                })
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A resolvable failure opens the settings dialog and leaves the switch on
                        // until HomeActivity reports the result for code 32. Any other failure, or
                        // a dialog that cannot be sent, turns the switch off, which through the
                        // listener stops the location service.
                        if (e instanceof ResolvableApiException) {
                            try {
                                ((ResolvableApiException) e).startResolutionForResult(activity, 32);
                                return;
                            } catch (IntentSender.SendIntentException failure) {
                                AppLogger.logException("HOME_FRAGMENT", failure);
                            }
                        }
                        statusSwitch.setSwitchChecked(false);
                    }
                });
    }

    /** The provider's courier orders that are not complete (history asks for "complete"). */
    private void loadDegDegOrders() {
        // Asks only for this provider's orders with status "active", sending the stored server
        // token with the request.
        Request request = new Request(activity.preferences.getProviderId(), activity.preferences.getServerToken(), "active");
        ApiClient.getClient().create(ApiInterface.class).get_deg_deg_orders_on_provider(request).enqueue(new Callback<DegDegOrderResponse>() {
            @Override
            public void onResponse(Call<DegDegOrderResponse> call, Response<DegDegOrderResponse> response) {
                // An unsuccessful response or a missing list adds nothing, but the no-orders text
                // and the adapter are still refreshed below.
                if (activity.apiManager.isResponseSuccessful(response) && response.body().getDegdegOrders() != null) {
                    // Appends without clearing, so the list also keeps whatever earlier loads
                    // added.
                    orders.addAll(response.body().getDegdegOrders());
                }
                noOrdersText.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
                orderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<DegDegOrderResponse> call, Throwable t) {
                // A network failure is only logged; the list and the no-orders text keep their
                // current state.
                AppLogger.handleThrowable("HOME_FRAGMENT", t);
            }
        });
    }
}
