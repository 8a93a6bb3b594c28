/*
 * Runs after a location row has been inserted into LocationStore. It keeps the service, the new
 * fix and the request JSON prepared by sendLocation, then asks LocationStore for its stored
 * locations and hands them to an UpdateCallback that reads these fields.
 */
package com.veldedor.service;

import android.location.Location;

import localdb.InsertCallback;
import localdb.LocationStore;

import org.json.JSONObject;

class SuccessCallback implements InsertCallback {
    final VeldedorUpdateLocationAndOrderService service;
    final Location location;
    final JSONObject object;

    SuccessCallback(VeldedorUpdateLocationAndOrderService service, Location location, JSONObject data) {
        this.service = service;
        this.location = location;
        this.object = data;
    }

    @Override
    public void onSuccess() {
        final LocationStore locationStore = LocationStore.getInstance(service);
        locationStore.getLocations(new UpdateCallback(this));
    }
}
