/*
 * Fetches one order by its id and fills the store and customer views from the answer. onCreate
 * binds the views with both the detail and empty layouts hidden. It then either shows the empty
 * layout at once, when the intent has no id, or calls loadOrderDetail. The Retrofit callback ends
 * in showOrder on a successful body or in showEmpty otherwise, so one of the two layouts becomes
 * visible unless the activity is finishing.
 */
package com.veldedor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import api.ApiClient;

import app.helpers.AppLogger;
import app.helpers.Utils;

import com.bumptech.glide.Glide;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.StoreDetail;
import com.veldedor.models.datamodels.UserDetail;
import com.veldedor.models.responsemodels.OrderHistoryDetailResponse;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One completed order of the history, asked from the server by the "order_id" extra that
 * OrderHistoryFragment2 passes: the store, the customer, the payment method and the currency.
 * The order block of the answer ("request") has no readable members in its model, so nothing of
 * it is shown.
 */
public class HistoryDetailActivity extends BaseActivity {
    /**
     * Tag passed to AppLogger for this screen's logged exceptions.
     */
    public static final String TAG = HistoryDetailActivity.class.getName();

    /**
     * Set once in onCreate from the intent and sent as the order_id field of the request.
     */
    private String orderId;
    private LinearLayout detailLayout, emptyLayout;
    private ImageView storeImage, customerImage;
    private CustomFontTextView storeNameText, customerNameText, customerPhoneText, paymentText, currencyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_order_detail));
        bindViews();
        orderId = getIntent().getStringExtra("order_id");
        // isEmpty covers both a missing extra (null) and an empty string, so no request is made
        // without an id.
        if (TextUtils.isEmpty(orderId)) {
            showEmpty();
        } else {
            loadOrderDetail();
        }
    }

    protected void bindViews() {
        detailLayout = (LinearLayout) findViewById(R.id.llOrderDetail);
        emptyLayout = (LinearLayout) findViewById(R.id.ivEmpty);
        storeImage = (ImageView) findViewById(R.id.ivStoreImage);
        customerImage = (ImageView) findViewById(R.id.ivCustomerImage);
        storeNameText = (CustomFontTextView) findViewById(R.id.tvStoreName);
        customerNameText = (CustomFontTextView) findViewById(R.id.tvCustomerName);
        customerPhoneText = (CustomFontTextView) findViewById(R.id.tvCustomerPhone);
        paymentText = (CustomFontTextView) findViewById(R.id.tvPaymentMode);
        currencyText = (CustomFontTextView) findViewById(R.id.tvCurrency);
        // Both layouts start hidden so neither shows while the request is pending; showOrder or
        // showEmpty later reveals one.
        detailLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    private void showEmpty() {
        detailLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void loadOrderDetail() {
        Utils.showProgress(this, false);
        JSONObject json = new JSONObject();
        try {
            json.put("provider_id", preferences.getProviderId());
            json.put("server_token", preferences.getServerToken());
            json.put("order_id", orderId);
        } catch (JSONException e) {
            AppLogger.logException(TAG, e);
        }
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        api.getOrderHistoryDetail(ApiClient.toRequestBody(json)).enqueue(new Callback<OrderHistoryDetailResponse>() {
            @Override
            public void onResponse(Call<OrderHistoryDetailResponse> call, Response<OrderHistoryDetailResponse> response) {
                // The answer can arrive after the activity has begun to finish, so the views are
                // left untouched then.
                if (isFinishing()) {
                    return;
                }
                if (apiManager.isResponseSuccessful(response)) {
                    Utils.dismissProgress();
                    OrderHistoryDetailResponse body = response.body();
                    // A body can be missing or carry a server failure; the error code is shown
                    // only when there is a body to read it from.
                    if (body != null && body.isSuccess()) {
                        showOrder(body);
                    } else {
                        showEmpty();
                        if (body != null) {
                            Utils.showErrorCode(body.getErrorCode(), HistoryDetailActivity.this);
                        }
                    }
                } else {
                    showEmpty();
                }
            }

            @Override
            public void onFailure(Call<OrderHistoryDetailResponse> call, Throwable t) {
                Utils.dismissProgress();
                AppLogger.handleThrowable(TAG, t);
                // The progress is dismissed even for a finishing screen; only the view change is
                // skipped.
                if (!isFinishing()) {
                    showEmpty();
                }
            }
        });
    }

    private void showOrder(OrderHistoryDetailResponse body) {
        StoreDetail store = body.getStoreDetail();
        if (store != null) {
            storeNameText.setText(nullToEmpty(store.getName()));
            loadImage(store.getImageUrl(), storeImage);
        } else {
            storeNameText.setText("");
        }
        UserDetail user = body.getUser();
        if (user != null) {
            // First and last names are joined with a space and trimmed, so a missing last name
            // gives "Ana" rather than "Ana ", and two missing names give an empty line.
            customerNameText.setText((nullToEmpty(user.getFirstName()) + " " + nullToEmpty(user.getLastName())).trim());
            customerPhoneText.setText(nullToEmpty(user.getPhone()));
            loadImage(user.getImageUrl(), customerImage);
        } else {
            customerNameText.setText("");
            customerPhoneText.setText("");
        }
        paymentText.setText(nullToEmpty(body.getPayment()));
        currencyText.setText(nullToEmpty(body.getCurrency()));
        // Hiding the empty layout as well keeps the two layouts exclusive, whatever was shown
        // before.
        emptyLayout.setVisibility(View.GONE);
        detailLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the same user drawable while the image loads and when loading fails, so an image that
     * cannot be fetched still leaves a picture.
     */
    private void loadImage(String url, ImageView target) {
        Glide.with(this)
                .load(url)
                .dontAnimate()
                .placeholder(R.drawable.man_user)
                .error(R.drawable.man_user)
                .into(target);
    }

    /**
     * Lets null fields reach the text views as an empty string instead.
     */
    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    @Override
    protected void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
    }
}
