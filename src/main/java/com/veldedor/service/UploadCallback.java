/*
 * Receives the result of the stored-location upload queued by UpdateCallback. Responses of any
 * HTTP status are ignored. Only failures such as network errors reach onFailure, which passes the
 * throwable to AppLogger under the service's tag.
 */
package com.veldedor.service;

import com.veldedor.models.responsemodels.IsSuccessResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.helpers.AppLogger;

class UploadCallback implements Callback<IsSuccessResponse> {
    final UpdateCallback updateCallback;

    UploadCallback(UpdateCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    @Override
    public void onResponse(Call<IsSuccessResponse> call,
                  Response<IsSuccessResponse> response) {
        // nothing
    }

    @Override
    public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
        AppLogger.handleThrowable("LocationAndOrderService", t);
    }
}
