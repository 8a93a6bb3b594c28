/*
 * Handles the swipe that follows arrival. It sets delivery status 17, shows the toolbar with the
 * store name, then opens the item confirmation dialog for the position the arrival listener was
 * created with, reaching the activity only through that listener.
 */
package com.veldedor;

import com.ebanx.swipebtn.OnStateChangeListener;
import android.view.View;

class PickedUpSwipeListener implements OnStateChangeListener {
    final ArrivedSwipeListener arrivedListener;

    PickedUpSwipeListener(ArrivedSwipeListener arrivedListener) {
        this.arrivedListener = arrivedListener;
    }

    @Override
    public void onStateChange(boolean state) {
        arrivedListener.activity.setDeliveryStatus(17);
        arrivedListener.activity.setToolbarTitle(" ");
        arrivedListener.activity.toolbar.setVisibility(View.VISIBLE);
        arrivedListener.activity.setRestaurantName(arrivedListener.activity.order.getStoreName());
        // The position passed to the arrival listener is forwarded unchanged.
        arrivedListener.activity.showItemsConfirmDialog(arrivedListener.position);
    }

}
