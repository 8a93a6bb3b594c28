/*
 * Lists the provider's vehicles fetched from the server and opens the add-vehicle screen for new
 * entries. The vehicles list is shared with the adapter, so each fetch clears and refills it in
 * place and then notifies the adapter. Intent extras decide what back does. Opened from home with
 * no vehicles, back asks to log out; opened with no extras, back clears the whole task. The list
 * reloads on every resume and after the add screen returns RESULT_OK.
 */
package com.veldedor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.VehicleAdapter;

import com.veldedor.component.CustomAlertDialog;
import com.veldedor.models.datamodels.Vehicle;
import com.veldedor.models.responsemodels.VehicleDetailResponse;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import api.ApiClient;

import app.helpers.AppLogger;
import app.helpers.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleDetailActivity extends BaseActivity {

    public static final String TAG = VehicleDetailActivity.class.getName();
    private RecyclerView vehicleRecyclerView;
    private boolean fromHomeFragment, isStandalone;
    private VehicleAdapter vehicleAdapter;
    private ArrayList<Vehicle> vehicles;
    private FloatingActionButton addVehicleButton;

    @Override
    protected void onBackClicked() {
        onBackPressed();
    }

    /**
     * At most one flag is set. With extras, fromHomeFragment takes the HOME_FRAGMENT value, which
     * is false if that key is missing. With no extras at all, the screen counts as standalone.
     */
    private void readIntentExtras() {
        if (getIntent().getExtras() != null) {
            fromHomeFragment = getIntent().getExtras().getBoolean("HOME_FRAGMENT");
        } else {
            isStandalone = true;
        }
    }


    protected void bindViews() {
        vehicleRecyclerView = (RecyclerView) findViewById(R.id.rcvVehicleDetail);
        addVehicleButton = (FloatingActionButton) findViewById(R.id.floatingBtnAddVehicleDetail);
    }

    private void fetchVehicles() {
        // The JSON body carries the provider id and server token. If building it fails, the error
        // is only logged and the request is still sent.
        Utils.showProgress(this, false);
        JSONObject obj = new JSONObject();
        try {
            obj.put("provider_id", preferences.getProviderId());
            obj.put("server_token", preferences.getServerToken());
        } catch (JSONException e) {
            AppLogger.logException("HOME_FRAGMENT", e);
        }
        ApiClient.getClient().create(ApiInterface.class).getVehicleDetail(ApiClient.toRequestBody(obj)).enqueue(new Callback<VehicleDetailResponse>() {
            @Override
            public void onResponse(Call<VehicleDetailResponse> call, Response<VehicleDetailResponse> response) {
                if (apiManager.isResponseSuccessful(response)) {
                    Utils.dismissProgress();
                    if (response.body().isSuccess()) {
                        // Clearing and refilling keeps the adapter's list reference valid.
                        // Assigning a new list here would leave the adapter showing the old one.
                        vehicles.clear();
                        vehicles.addAll(response.body().getVehicleList());
                        vehicleAdapter.notifyDataSetChanged();
                        // From home, uploaded vehicle documents send the user back home after the list
                        // loads.
                        if(fromHomeFragment && preferences.isVehicleDocumentUploaded()){
                            goToHome();
                        }
                        // The floating add button is shown only while no vehicle exists, and it is
                        // hidden as soon as one does.
                        if (vehicles.size() == 0) {
                            addVehicleButton.show();
                        } else {
                            addVehicleButton.hide();
                        }
                    } else {
                        Utils.showErrorCode(response.body().getErrorCode(), VehicleDetailActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<VehicleDetailResponse> call, Throwable t) {
                AppLogger.handleThrowable(TAG, t);
                Utils.dismissProgress();
            }
        });
    }

    /**
     * A null vehicle opens the add screen empty, which is what the floating button does. The home
     * flag is passed on, and request code 35 lets onActivityResult reload the list.
     */
    public void openAddVehicle(Vehicle vehicle) {
        Intent intent = new Intent(this, AddVehicleActivity.class);
        intent.putExtra("BUNDLE", vehicle);
        intent.putExtra("HOME_FRAGMENT", fromHomeFragment);
        startActivityForResult(intent, 35);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add screen causes no reload here, but onResume still fetches the list again.
        if (resultCode == RESULT_OK && requestCode == 35) {
            fetchVehicles();
        }
    }

    private void setupAdapter() {
        vehicleRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        vehicleAdapter = new VehicleAdapter(this, vehicles);
        vehicleRecyclerView.setAdapter(vehicleAdapter);
    }

    protected void setListeners() {
        addVehicleButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // From home with an empty list, back offers only logout. This also applies before the
        // first fetch finishes, since the list starts empty.
        if (fromHomeFragment && vehicles.isEmpty()) {
            showLogoutDialog();
        } else {
            if (isStandalone) {
                // finishAffinity closes every activity in the task, and super.onBackPressed then
                // runs on this one as well.
                finishAffinity();
            }
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    private void showLogoutDialog() {
        CustomAlertDialog logoutAlertDialog = new CustomAlertDialog(this,getResources().getString(R.string.text_log_out),
                getResources().getString(R.string.msg_are_you_sure), getResources().getString(R.string.text_cancel),
                getResources().getString(R.string.text_ok)) {
            @Override
            public void onLeftClicked() {
                dismiss();
            }

            @Override
            public void onRightClicked() {
                logout();
                dismiss();
            }
        };
        logoutAlertDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.floatingBtnAddVehicleDetail:
                openAddVehicle(null);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_detail);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_vehicle_detail));
        bindViews();
        setListeners();
        readIntentExtras();
        // The list must exist before setupAdapter, which hands this same instance to the adapter.
        // readIntentExtras must come before fetchVehicles so the home flag is already set when the
        // response arrives.
        vehicles = new ArrayList<>();
        setupAdapter();
        fetchVehicles();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first launch the list is requested here
        // as well as in onCreate.
        fetchVehicles();
    }
}
