/*
 * Shows the invoice for one delivery request inside CompleteOrderActivity and lets the provider
 * confirm it. During setup it reads the activity's cached OrderPayment. If one is there, it
 * renders the invoice at once: the section list, the time, distance and payment rows, the wallet,
 * cash or card and promo rows, and the total. Otherwise it fetches the invoice from the server and
 * renders the same parts from the reply. The rows are written into child views the layout already
 * holds, so list order in code is screen order. Submit posts that the invoice was shown and, on
 * success, hands over to the activity's feedback step.
 */
package app.delivery.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.InvoiceAdapter;
import api.ApiClient;
import app.helpers.AppLogger;
import app.helpers.Utils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import androidx.appcompat.content.res.AppCompatResources;
import app.managers.CurrencyManager;
import com.veldedor.CompleteOrderActivity;
import com.veldedor.component.CustomFontButton;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.CustomFontTextViewTitle;
import com.veldedor.models.datamodels.InvoicePayment;
import com.veldedor.models.datamodels.OrderPayment;
import com.veldedor.models.responsemodels.InvoiceResponse;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreate; every other method reads shared state from it: apiManager formats,
     * preferences, requestId, paymentType and the cached payment.
     */
    private CompleteOrderActivity activity;
    private LinearLayout invoiceDistanceLayout;
    private LinearLayout paymentLayout;
    private CustomFontButton submitButton;
    private CustomFontTextView messageText;
    private CustomFontTextViewTitle totalText;
    /**
     * Null until it is copied from the activity or filled by a fetched reply; all rendering
     * methods dereference it, so they run only once it is set.
     */
    private OrderPayment orderPayment;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be CompleteOrderActivity; any other host throws
        // ClassCastException here.
        activity = (CompleteOrderActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_invoice, container, false);
        invoiceDistanceLayout = rootView.findViewById(R.id.llInvoiceDistance);
        paymentLayout = rootView.findViewById(R.id.llInvoicePayment);
        submitButton = rootView.findViewById(R.id.btnInvoiceSubmit);
        totalText = rootView.findViewById(R.id.tvOderTotal);
        recyclerView = rootView.findViewById(R.id.rcvInvoice);
        messageText = rootView.findViewById(R.id.tvInvoiceMsg);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        submitButton.setOnClickListener(this);
        // A payment already held by the activity skips the network call; the fetch path renders
        // the same parts itself once the reply arrives.
        orderPayment = activity.orderPayment;
        if (orderPayment != null) {
            setupRecyclerView();
            populateDistanceItems();
            populatePaymentItems();
            // The cash message appears only when the payment is cash and backToActiveDelivery is
            // true; every other case gets the generic message.
            updatePaymentMessage(!activity.backToActiveDelivery);
        } else
            fetchInvoice(activity.requestId);
        // With neither an order nor a user detail on the activity there is nothing to confirm, so
        // the submit button is removed from the layout.
        if (activity.order == null && activity.userDetail == null)
            submitButton.setVisibility(View.GONE);
    }

    /**
     * Formats with the activity's shared priceFormat and appends the unit with no separator; used
     * for the distance row.
     */
    private String formatValueWithSuffix(Double doubleValue, String unit) {
        return activity.apiManager.priceFormat.format(doubleValue) + unit;
    }

    /**
     * Prefixes the currency symbol to the priceFormat output, as for every amount in the payment
     * block.
     */
    private String formatValueWithPrefix(String prefix, Double doubleValue) {
        return prefix + activity.apiManager.priceFormat.format(doubleValue);
    }
    private InvoicePayment createInvoiceItem(String title, String value, int imageId) {
        InvoicePayment paymentItems = new InvoicePayment();
        paymentItems.setTitle(title);
        paymentItems.setValue(value);
        paymentItems.setImageId(imageId);
        return paymentItems;
    }

    /**
     * A new layout manager and adapter are built on each call; the adapter gets the sections
     * apiManager derives from orderPayment.
     */
    private void setupRecyclerView() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);
        RecyclerView.Adapter mAdapter = new InvoiceAdapter(activity.apiManager.buildInvoiceSections(orderPayment));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Fills the first three preset rows of the distance block, in order: elapsed time, distance in
     * miles or kilometres by the order's unit flag, and the payment type.
     */
    private void populateDistanceItems() {
        String unit;
        if (orderPayment.isDistanceUnitMile())
            unit = getResources().getString(R.string.unit_mile);
        else
            unit = getResources().getString(R.string.unit_km);

        ArrayList<InvoicePayment> paymentItemsList = new ArrayList<>();
        paymentItemsList.add(createInvoiceItem(getResources().getString(R.string.text_time_h_m), Utils.formatHours(orderPayment.getTotalTime()), R.drawable.ic_wall_clock));
        paymentItemsList.add(createInvoiceItem(getResources().getString(R.string.text_distance), formatValueWithSuffix(orderPayment.getTotalDistance(), unit), R.drawable.ic_route));
        // The value is activity.paymentType, which fetchInvoice sets from the reply before
        // rendering; the icon follows the cash flag.
        paymentItemsList.add(createInvoiceItem(getResources().getString(R.string.text_pay), activity.paymentType, (orderPayment.isPaymentModeCash()) ? R.drawable.ic_cash : R.drawable.ic_credit_card));
        int size = paymentItemsList.size();
        // Each row must be a LinearLayout holding an ImageView at index 0 and a LinearLayout at
        // index 1 whose first two children are the title and value text views; a differently
        // shaped row fails the casts.
        for (int i = 0; i < size; i++) {
            LinearLayout layout = (LinearLayout) invoiceDistanceLayout.getChildAt(i);
            ((ImageView) layout.getChildAt(0)).setImageDrawable(AppCompatResources.getDrawable(activity, paymentItemsList.get(i).getImageId()));
            ((CustomFontTextView) ((LinearLayout) layout.getChildAt(1)).getChildAt(0)).setText(paymentItemsList.get(i).getTitle());
            ((CustomFontTextView) ((LinearLayout) layout.getChildAt(1)).getChildAt(1)).setText(paymentItemsList.get(i).getValue());

        }
    }

    /**
     * Chooses between the two payment messages; callers pass the negation of backToActiveDelivery,
     * or false after a fetch.
     */
    private void updatePaymentMessage(boolean isActiveDelivery) {
        if (orderPayment.isPaymentModeCash() && !isActiveDelivery)
            messageText.setText(getResources().getString(R.string.msg_pay_cash));
        else
            messageText.setText(getResources().getString(R.string.msg_pay_other));
    }

    /**
     * The payment block always shows wallet, then either cash or card by payment mode, then
     * optionally promo, and finally the order total in the title view.
     */
    private void populatePaymentItems() {
        String currency = CurrencyManager.getInstance().getCurrency();
        ArrayList<InvoicePayment> paymentItemsList = new ArrayList<>();
        paymentItemsList.add(createInvoiceItem(getResources().getString(R.string.text_wallet), formatValueWithPrefix(currency, orderPayment.getWalletPayment()), R.drawable.ic_wallet));
        paymentItemsList.add((orderPayment.isPaymentModeCash()) ? createInvoiceItem(getResources().getString(R.string.text_cash), formatValueWithPrefix(currency, orderPayment.getCashPayment()), R.drawable.ic_cash) : createInvoiceItem(getResources().getString(R.string.text_card), formatValueWithPrefix(currency, orderPayment.getCardPayment()), R.drawable.ic_credit_card));
        // Only a positive promo amount gets a row. The layout has no spare row for it, so one is
        // inflated and appended first. For example, promo 0 fills two rows, while promo 1.5 adds a
        // third and fills all three.
        if (orderPayment.getPromoPayment() > 0.00) {
            paymentLayout.addView(LayoutInflater.from(activity).inflate(R.layout.layout_invoice_item, null));
            paymentItemsList.add(createInvoiceItem(getResources().getString(R.string.text_promo), formatValueWithPrefix(currency, orderPayment.getPromoPayment()), R.drawable.ic_promo_code));
        }

        int size = paymentItemsList.size();
        // Uses the same row shape as the distance block: icon, then a nested layout with title and
        // value.
        for (int i = 0; i < size; i++) {
            LinearLayout layout = (LinearLayout) paymentLayout.getChildAt(i);
            ((ImageView) layout.getChildAt(0)).setImageDrawable(AppCompatResources.getDrawable(activity, paymentItemsList.get(i).getImageId()));
            ((CustomFontTextView) ((LinearLayout) layout.getChildAt(1)).getChildAt(0)).setText(paymentItemsList.get(i).getTitle());
            ((CustomFontTextView) ((LinearLayout) layout.getChildAt(1)).getChildAt(1)).setText(paymentItemsList.get(i).getValue());
        }

        // The total is written on every render, with the same currency prefix and priceFormat as
        // the rows.
        totalText.setText(currency + activity.apiManager.priceFormat.format(orderPayment.getTotal()));
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is wired to this listener; any other id falls through without
        // effect.
        switch (v.getId()) {
            case R.id.btnInvoiceSubmit:
                submitInvoice(activity.requestId);
                break;
        }
    }

    /**
     * Posts server_token, provider_id and request_id; a JSONException is only logged, and the call
     * is still sent with whatever was put.
     */
    private void fetchInvoice(String requestId) {
        Utils.showProgress(activity, false);
        final JSONObject jsonObject = new JSONObject();
        AppLogger.log("orderPayment", "" + new Gson().toJson(jsonObject));
        // The body is filled after it is logged, so the server token stays out of the log.
        try {
            jsonObject.put("server_token", activity.preferences.getServerToken());
            jsonObject.put("provider_id", activity.preferences.getProviderId());
            jsonObject.put("request_id", requestId);
        } catch (JSONException e) {
            AppLogger.logException(InvoiceFragment.class.getName(), e);
        }
        Call<InvoiceResponse> call = ApiClient.getClient().create(ApiInterface.class).getInvoice(ApiClient.toRequestBody(jsonObject));
        call.enqueue(new Callback<InvoiceResponse>() {
            @Override
            public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> response) {
                Utils.dismissProgress();
                // When the response fails the activity's own check, the callback stops here and
                // renders nothing.
                if (!activity.apiManager.isResponseSuccessful(response)) {
                    return;
                }
                if (response.body().isSuccess()) {
                    // Order matters: paymentType, orderPayment and the currency singleton must be
                    // set before rendering, because the distance rows read paymentType and the
                    // payment rows read both the payment and the currency.
                    activity.paymentType = response.body().getPayment();
                    orderPayment = response.body().getOrderPayment();
                    CurrencyManager.getInstance().setCurrency(response.body().getCurrency());
                    setupRecyclerView();
                    populateDistanceItems();
                    populatePaymentItems();
                    // Passing false means a cash payment always gets the cash message on this
                    // path.
                    updatePaymentMessage(false);
                } else {
                    Utils.showErrorCode(response.body().getErrorCode(), activity);
                }
            }

            @Override
            public void onFailure(Call<InvoiceResponse> call, Throwable t) {
                AppLogger.handleThrowable("INVOICE_FRAGMENT", t);
                // The failure branch logs and shows the unreachable notice.
                Utils.showServerUnreachable(activity);
            }
        });

    }

    /**
     * Sends the same identity fields as the fetch plus is_provider_show_invoice set to true,
     * marking the invoice as shown for this request.
     */
    private void submitInvoice(String requestId) {
        Utils.showProgress(activity, false);
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("server_token", activity.preferences.getServerToken());
            jsonObject.put("provider_id", activity.preferences.getProviderId());
            jsonObject.put("request_id", requestId);
            jsonObject.put("is_provider_show_invoice", true);
        } catch (JSONException e) {
            AppLogger.logException(InvoiceFragment.class.getName(), e);
        }
        Call<IsSuccessResponse> call = ApiClient.getClient().create(ApiInterface.class).setShowInvoice(ApiClient.toRequestBody(jsonObject));
        call.enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                Utils.dismissProgress();
                if (!activity.apiManager.isResponseSuccessful(response)) {
                    return;
                }
                if (response.body().isSuccess()) {
                    // Only a successful reply moves on to the feedback step; an unsuccessful one
                    // shows the server's error code and leaves the invoice on screen.
                    activity.showFeedback();
                } else {
                    Utils.showErrorCode(response.body().getErrorCode(), activity);
                }
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                AppLogger.handleThrowable("INVOICE_FRAGMENT", t);
                Utils.showServerUnreachable(activity);
            }
        });

    }

}
