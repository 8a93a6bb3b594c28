package com.veldedor;

import com.ebanx.swipebtn.OnStateChangeListener;
import android.view.View;

/**
 * Handles a state change of the swipe control, marking the delivery with status 17 and opening the
 * item confirmation dialog.
 */
class StateChangeListener implements OnStateChangeListener {
    final ActiveDeliveryLoadCallback loadCallback;

    StateChangeListener(ActiveDeliveryLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onStateChange(boolean state) {
        loadCallback.activity.setDeliveryStatus(17);
        loadCallback.activity.setToolbarTitle(" ");
        loadCallback.activity.toolbar.setVisibility(View.VISIBLE);
        loadCallback.activity.setRestaurantName(loadCallback.activity.order.getStoreName());
        // The position passed to the load callback is forwarded unchanged.
        loadCallback.activity.showItemsConfirmDialog(loadCallback.position);
    }

}
