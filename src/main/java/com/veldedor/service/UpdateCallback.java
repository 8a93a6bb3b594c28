/*
 * Receives the stored locations after an insert, updates the service's last known position, and
 * uploads the stored list when a send is pending. It reads and writes the service's lastLocation
 * and locationPending fields through the SuccessCallback, and it passes the network result to an
 * UploadCallback.
 */
package com.veldedor.service;

import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.parser.ApiInterface;

import retrofit2.Call;

import localdb.LocationsCallback;

import app.helpers.Utils;

import api.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;

class UpdateCallback implements LocationsCallback {
    final SuccessCallback successCallback;

    UpdateCallback(SuccessCallback successCallback) {
        this.successCallback = successCallback;
    }

    @Override
    public void onLocations(JSONArray locArray) {

        // On the first fix there is no earlier position to measure from, so the new location
        // simply becomes lastLocation.
        if (successCallback.service.lastLocation != null) {
            successCallback.service.checkMovement((float) (successCallback.service.lastLocation.getLatitude()),
                    (float) (successCallback.service.lastLocation.getLongitude()),
                    (float) (successCallback.location.getLatitude()),
                    (float) (successCallback.location.getLongitude()));
        } else {
            successCallback.service.saveLastLocation(successCallback.location);
        }

        if (successCallback.service.locationPending &&
                Utils.isNetworkAvailable(successCallback.service) &&
                locArray.length() > 0) {

            // Cleared before the request is queued, so later callbacks do not upload again until a
            // new fix or a timer tick sets it. It stays cleared even if the JSON put then fails.
            successCallback.service.locationPending = false;

            try {
                successCallback.object.put("location", locArray);
                final Call<IsSuccessResponse> updateProviderLocationCall =
                        ApiClient.getClient().create(ApiInterface.class).updateProviderLocation(ApiClient.toRequestBody(successCallback.object));
                updateProviderLocationCall.enqueue(new UploadCallback(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
