package com.veldedor;

import a2.a_2;
import android.view.View;

/**
 * Handles a state change of the swipe control, marking the delivery with status 17 and opening the
 * item confirmation dialog.
 */
class StateChangeListener implements a_2 {
    final ActiveDeliveryLoadCallback loadCallback;

    StateChangeListener(ActiveDeliveryLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void a(boolean state) {
        loadCallback.activity.setDeliveryStatus(17);
        loadCallback.activity.setToolbarTitle(" ");
        loadCallback.activity.toolbar.setVisibility(View.VISIBLE);
        loadCallback.activity.setRestaurantName(loadCallback.activity.order.getStoreName());
        // The position passed to the load callback is forwarded unchanged.
        loadCallback.activity.showItemsConfirmDialog(loadCallback.position);
    }

}
