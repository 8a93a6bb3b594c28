/*
 * Ends a delivery by showing either an invoice or a feedback screen in order_contain_frame, chosen
 * from the extras of the starting intent. readArguments unpacks the nested BUNDLE into public
 * fields before it swaps in InvoiceFragment or FeedbackFragment. The context is wrapped with the
 * session language. Back either opens a cleared AvailableDeliveryActivity task or behaves
 * normally, depending on BACK_TO_ACTIVE_DELIVERY.
 */
package com.veldedor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.delivery.ui.FeedbackFragment;
import app.delivery.ui.InvoiceFragment;

import app.helpers.LocaleHelper;
import app.helpers.SessionManager;

import com.veldedor.models.datamodels.Order;
import com.veldedor.models.datamodels.OrderPayment;
import com.veldedor.models.datamodels.StoreDetail;
import com.veldedor.models.datamodels.UserDetail;
import com.feres.delivery.R;

public class CompleteOrderActivity extends BaseActivity {


    public OrderPayment orderPayment;
    public UserDetail userDetail;
    public StoreDetail storeDetail;
    public String requestId;
    public String paymentType;


    public boolean backToActiveDelivery;
    public Order order;

    /**
     * Both calls in this class pass false for back stack and animation, so each one simply swaps
     * the frame's content. commitAllowingStateLoss lets the transaction run even after the
     * activity's state has been saved.
     */
    private void replaceFragment(Fragment fragment, boolean isBackStack, boolean isAnimate, String tag) {
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        if (isAnimate) {
            mTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        }
        if (isBackStack) {
            mTransaction.addToBackStack(tag);
        }
        mTransaction.replace(R.id.order_contain_frame, fragment, tag);
        mTransaction.commitAllowingStateLoss();

    }


    private void readArguments() {
        if (getIntent().getExtras() != null) {

            Bundle bundle = getIntent().getExtras().getBundle("BUNDLE");
            backToActiveDelivery = getIntent().getExtras().getBoolean("BACK_TO_ACTIVE_DELIVERY");
            // With GO_TO_INVOICE set, ORDER_PAYMENT decides what is read. Without it, the
            // USER_DETAIL key holds an Order, and only order and requestId are filled. With it,
            // the payment, payment type and a UserDetail are read instead.
            if (bundle.getBoolean("GO_TO_INVOICE")) {
                if (bundle.getParcelable("ORDER_PAYMENT") == null) {
                    requestId = bundle.getString("request_id");
                    order = bundle.getParcelable("USER_DETAIL");
                } else {
                    orderPayment = bundle.getParcelable("ORDER_PAYMENT");
                    paymentType = bundle.getString("PAYMENT");
                    requestId = bundle.getString("request_id");
                    userDetail = bundle.getParcelable("USER_DETAIL");
                }
                replaceFragment(new InvoiceFragment(), false, false, "INVOICE_FRAGMENT");

            } else {
                requestId = bundle.getString("request_id");
                userDetail = bundle.getParcelable("USER_DETAIL");
                storeDetail = bundle.getParcelable("STORE_DETAIL");
                showFeedback();
            }
        }

    }

    @Override
    protected void onBackClicked() {
        onBackPressed();
    }

    public void goToAvailableDeliveries() {
        Intent intent = new Intent(CompleteOrderActivity.this, AvailableDeliveryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void showFeedback() {
        // The tag check stops a second call from replacing a feedback fragment that is already
        // shown.
        if (getSupportFragmentManager().findFragmentByTag("FEEDBACK_FRAGMENT") == null) {
            Fragment fragment = new FeedbackFragment();
            replaceFragment(fragment, false,
                    false, "FEEDBACK_FRAGMENT");
        }
    }

    protected void setupViews() {

    }

    protected void setupData() {


    }

    @Override
    protected void attachBaseContext(Context base) {
        // This runs before onCreate, so every string resolved later, including the toolbar title,
        // uses the session language.
        super.attachBaseContext(LocaleHelper.updateLocale(base, SessionManager.getInstance(base).getLanguage()));
    }


    @Override
    public void onBackPressed() {
        // The flag comes from BACK_TO_ACTIVE_DELIVERY in readArguments and is false when that
        // extra is absent.
        if (backToActiveDelivery) {
            goToAvailableDeliveries();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_complete);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_invoice));
        setupViews();
        setupData();
        // Arguments are read last, after setContentView has created the frame that the fragment
        // goes into.
        readArguments();
    }

}
