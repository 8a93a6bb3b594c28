package com.veldedor.service;

import com.veldedor.models.responsemodels.IsSuccessResponse;

import da.b_2;
import da.d_2;
import da.p_2;

import app.helpers.AppLogger;

/**
 * Upload result handler; success is ignored and failures are only logged, so a failed batch is not
 * retried here.
 */
class UploadCallback implements d_2<IsSuccessResponse> {
    final UpdateCallback updateCallback;

    UploadCallback(UpdateCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    @Override
    public void a(b_2<IsSuccessResponse> call,
                  p_2<IsSuccessResponse> response) {
        // nothing
    }

    @Override
    public void b(b_2<IsSuccessResponse> call, Throwable t) {
        AppLogger.handleThrowable("LocationAndOrderService", t);
    }
}
