package com.veldedor;

import com.ebanx.swipebtn.OnStateChangeListener;
import android.view.View;
import com.google.gson.Gson;

/**
 * Listener of the arrival swipe: it marks the delivery arrived (status 15), switches the screen to
 * the third page and fills the item summary from the first item of the first order detail.
 */
class ArrivedSwipeListener implements OnStateChangeListener {

    final ActiveDeliveryActivity activity;

    final int position;

    ArrivedSwipeListener(ActiveDeliveryActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onStateChange(boolean data) {
        activity.setDeliveryStatus(15);
        activity.showToolbarWithDetail();
        activity.firstPageLayout.setVisibility(View.GONE);
        activity.secondPageLayout.setVisibility(View.GONE);
        activity.thirdPageLayout.setVisibility(View.VISIBLE);
        activity.toolbar.setVisibility(View.VISIBLE);
        activity.setToolbarTitle(" ");
        activity.setRestaurantName(activity.order.getStoreName());
        activity.toolbar2.setVisibility(View.VISIBLE);
        activity.applyGreenToolbar();
        activity.showToolbarWithDetail();
        activity.customerNameText.setText(activity.order.getStoreName());
        activity.customerNameText.setText(activity.order.getStoreName());
        // Assumes the order has at least one order detail with at least one item. Otherwise get(0)
        // throws, and the rest of the arrival page is never filled.
        Gson jsonData = new Gson();
        // serialized quantity without surrounding quotes
        String textString = jsonData.toJson(activity.order.getOrderDetails().get(0).getItems().get(0).getQuantity()).replaceAll("^\"|\"$", "");
        activity.totalItemsLabel.setText(textString + " items");
        // Gson writes a number as its JSON text, so 12.5 becomes "12.5". The text goes right after
        // the currency with no space.
        String totalItemPriceString = jsonData.toJson(activity.order.getOrderDetails().get(0).getItems().get(0).getTotalItemAndSpecificationPrice());
        activity.totalCostText.setText(activity.order.getCurrency() + totalItemPriceString + " Subtotal");

        String orderTipsPaymentString = jsonData.toJson(activity.order.getTipPayment());
        activity.tipsViewText.setText(activity.order.getCurrency() + orderTipsPaymentString + " Tips");
        // Arming the swipe control here means it only reacts once the arrival swipe has run.
        activity.checkBeforeSwipe.setOnStateChangeListener(new PickedUpSwipeListener(this));
    }
}
