/*
 * Shows a two-button confirmation whose body also lists the products of an order. The constructor
 * fills the title, message and button labels, then binds the order's details and currency to a
 * StoreProductsAdapter. The dialog cannot be cancelled, so it stays open until the subclass's
 * onLeftClicked or onRightClicked dismisses it. Both button presses reach those callbacks through
 * the shared onClick.
 */
package com.veldedor.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.StoreProductsAdapter;

import com.veldedor.models.datamodels.Order;
import com.feres.delivery.R;

public abstract class OrderConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Public, so callers can change these views after construction.
     */
    public CustomFontTextView messageView, titleView, leftButton, rightButton;

    public OrderConfirmDialog(Context context, String subject,
							  String message, String leftText, String rightText, Order order) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_alert_confirm);
        this.messageView = findViewById(R.id.tvDialogAlertMessage);
        this.titleView = findViewById(R.id.tvDialogAlertTitle);
        this.leftButton = findViewById(R.id.btnDialogAlertLeft);
        this.rightButton = findViewById(R.id.btnDialogAlertRight);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        this.titleView.setText(subject);
        this.messageView.setText(message);
        leftButton.setText(leftText);
        rightButton.setText(rightText);

        // The order must be non-null. Its details and currency are read only here, and no other
        // method in this class updates the list afterwards.
        RecyclerView rcvOrderProductList = findViewById(R.id.rcvOrderProductItem);
        rcvOrderProductList.setLayoutManager(new LinearLayoutManager(context));
        StoreProductsAdapter storeProductsAdapter = new StoreProductsAdapter(context, order.getOrderDetails(), order.getCurrency(),false);
        rcvOrderProductList.setAdapter(storeProductsAdapter);

        // The window is widened to the screen and its background made transparent, so the layout
        // draws its own frame.
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
    }

    public abstract void onLeftClicked();
    public abstract void onRightClicked();

    @Override
    public void onClick(View view) {
        // Dispatches on view id to the matching callback. Other views are ignored, and nothing
        // here dismisses the dialog.
        switch (view.getId()) {
            case R.id.btnDialogAlertLeft:
                onLeftClicked();
                break;
            case R.id.btnDialogAlertRight:
                onRightClicked();
                break;
        }
    }
}
