/*
 * Shows one incoming delivery request received as push JSON, counts down a time limit while a beep
 * may play, and reports the driver's answer to the server. The constructor finds the views, fills
 * them through populateDetails and then starts the timer. A reject tap or a timeout goes through
 * rejectOrCancelRequest, and accepting goes through setRequestStatus. Each usable server reply
 * sends the order-status broadcast. When the push counts two or more orders, the answer buttons
 * are hidden and only the order link remains. Every way out of the dialog calls stopCountDown, so
 * the timer and beep end with it.
 */
package com.veldedor.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldedor.ActiveDeliveryActivity;
import com.veldedor.AvailableDeliveryActivity;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.models.responsemodels.OrderStatusResponse;
import com.veldedor.models.responsemodels.PushDataResponse;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;
import com.google.gson.Gson;

import api.ApiClient;
import api.AppDataManager;

import app.helpers.AppLogger;
import app.helpers.SessionManager;
import app.helpers.SoundPlayer;
import app.helpers.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows an incoming delivery request with a countdown. If nobody responds in time, it sends status
 * 111. Accepting sends status 11 and tapping the status link opens the order screen.
 */
public class DeliveryRequestDialog extends Dialog implements View.OnClickListener {

    /**
     * True only between a started countdown and stopCountDown. It stops startCountDown from
     * starting a second timer and lets onFinish tell a real timeout from a cancelled one.
     */
    private boolean timerRunning;
    private SessionManager sessionManager;
    private Context context;
    private AppDataManager responseHelper;
    /**
     * The raw push JSON, kept so populateDetails can parse it after the views are found.
     */
    private String requestJson;
    private CountDownTimer countDownTimer;
    private CustomFontTextViewTitle customerNameView;
    private CustomFontTextView deliveryDateView, destinationAddressView,
            pickupAddressView, remainingTimeView, statusView, orderNumberView;
    private ImageView customerImageView;
    private CustomFontTextView leftButton, rightButton;
    private PushDataResponse pushData;
    /**
     * The number of orders in the push. A value of 2 or more switches the dialog into the
     * view-more mode handled by updateMoreButton and openOrderScreen.
     */
    private int orderCount = 0;
    private SoundPlayer soundPlayer;
    private Gson gson;
    private CustomFontTextView priceView, profitView;
    private LinearLayout priceLayout, profitLayout;

    public DeliveryRequestDialog(Context context, String pushData, String timeLimit) {
        super(context);
        this.context = context;
        // The screen that opens the dialog owns it, so BaseActivity closes it only with that screen.
        if (context instanceof Activity) setOwnerActivity((Activity) context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_delivery_request);
        gson = new Gson();
        soundPlayer = SoundPlayer.getInstance(context);
        this.requestJson = pushData;
        this.sessionManager = SessionManager.getInstance(context);
        this.responseHelper = AppDataManager.getInstance();
        this.customerImageView = findViewById(R.id.ivCustomerImage);
        this.customerNameView = findViewById(R.id.tvCustomerName);
        this.deliveryDateView = findViewById(R.id.tvDeliveryDate);
        this.destinationAddressView = findViewById(R.id.tvAddressTwo);
        this.pickupAddressView = findViewById(R.id.tvAddressOne);
        this.remainingTimeView = findViewById(R.id.tvOrderRemainTime);
        this.leftButton = findViewById(R.id.btnDialogAlertLeft);
        this.rightButton = findViewById(R.id.btnDialogAlertRight);
        this.statusView = findViewById(R.id.tvDeliveryStatus);
        this.orderNumberView = findViewById(R.id.tvOrderNumber);
        // Underlined so the status text reads as a link; tapping it opens the order screen.
        this.statusView.setPaintFlags(this.statusView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        this.leftButton.setOnClickListener(this);
        this.rightButton.setOnClickListener(this);
        this.statusView.setOnClickListener(this);

        this.priceLayout = findViewById(R.id.llPrice);
        this.profitLayout = findViewById(R.id.llProfit);

        profitView = findViewById(R.id.tvProfit);
        priceView = findViewById(R.id.tvOrderPrice);

        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        // With cancel disabled, the dialog leaves only through the buttons, the status link or the
        // timer.
        setCancelable(false);
        populateDetails();
        // The views are filled before the timer starts. Integer.valueOf throws
        // NumberFormatException for a non-numeric limit, so such a push fails inside the
        // constructor.
        startCountDown(Integer.valueOf(timeLimit));
    }

    private void populateDetails() {
        // The push must hold at least one destination and one pickup address, because get(0) reads
        // the first of each further down.
        this.pushData = this.gson.fromJson(requestJson, PushDataResponse.class);
        this.customerNameView.setText(this.pushData.getStoreName());
        try {
            // With no estimated ready time, the creation date is shown: the day number goes
            // through Utils.toOrdinal and is followed by the month and year. Otherwise the
            // pick-up-after text is followed by the estimated time.
            if (TextUtils.isEmpty(pushData.getEstimatedTimeForReadyOrder())) {
                Date date = responseHelper.isoDateFormat.parse(pushData.getCreatedAt());
                String time = Utils.toOrdinal(Integer.valueOf(responseHelper.dayFormat.format(date))) + " " + responseHelper.monthYearFormat.format(date);
                deliveryDateView.setText(time);
            } else {
                Date date = responseHelper.isoDateFormat.parse(pushData.getEstimatedTimeForReadyOrder());
                String time = context.getResources().getString(R.string.text_pick_up_order_after) + " "
                        + responseHelper.timeFormat.format(date);
                deliveryDateView.setText(time);
            }
        } catch (ParseException e) {
            // A parse failure is only logged, so the date view keeps whatever text it had.
            AppLogger.logException("DIALOG_DELiVERY", e);
        }

        orderNumberView.setText(context.getResources().getString(R.string.text_order_number) + " #" + pushData.getOrderUniqueId());
        destinationAddressView.setText(pushData.getDestinationAddresses().get(0).getAddress());
        pickupAddressView.setText(pushData.getPickupAddresses().get(0).getAddress());
        Glide.with(context).load(pushData.getStoreImage()).into(customerImageView);
        AppLogger.log("NEW_ORDER_ID", "" + pushData.getRequestId());

        this.orderCount = pushData.getOrderCount();
        // Price is shown and profit hidden. Both texts are still filled, so showing profit later
        // needs no extra data.
        profitLayout.setVisibility(View.GONE);
        priceLayout.setVisibility(View.VISIBLE);
        // The currency text is joined straight to the amount with no space between them.
        priceView.setText(pushData.getCurrency() + pushData.getTotalOrderPrice());
        profitView.setText(pushData.getCurrency() + pushData.getTotalProviderIncome());
        updateMoreButton();
    }

    /**
     * Sends the given status for this request to the server. The progress indicator is dismissed
     * when the call ends.
     */
    private void rejectOrCancelRequest(int status) {
        // The body carries the session's provider id and server token along with this request's id
        // and the given status. A JSONException is only logged, and the request is still sent.
        Utils.showProgress(context, false);
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("provider_id", sessionManager.getProviderId());
            jObject.put("server_token", sessionManager.getServerToken());
            jObject.put("request_id", pushData.getRequestId());
            jObject.put("delivery_status", status);
        } catch (JSONException e) {
            AppLogger.logException("DIALOG_DELiVERY", e);
        }
        ApiClient.getClient().create(ApiInterface.class)
                .rejectOrCancelDelivery(ApiClient.toRequestBody(jObject))
                .enqueue(new Callback<IsSuccessResponse>() {
                    @Override
                    public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                        // On a usable HTTP response the order-status broadcast goes out even when
                        // the body reports failure, and the error code is then shown. This method
                        // never dismisses the dialog; its callers do.
                        if (responseHelper.isResponseSuccessful(response)) {
                            broadcastOrderStatus();
                            Utils.dismissProgress();
                            if (!response.body().isSuccess()) {
                                Utils.showErrorCode(response.body().getErrorCode(), context);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                        // A network failure is logged and reported to the user, and no broadcast
                        // is sent.
                        AppLogger.handleThrowable("DIALOG_DELiVERY", t);
                        Utils.showServerUnreachable(context);
                    }
                });
    }

    private void broadcastOrderStatus() {
        // Any receiver registered for this action string is told that an order status changed; no
        // extras are attached.
        Intent intent = new Intent("veldedor.provider.ORDER_STATUS");
        context.sendBroadcast(intent);
    }

    /**
     * Builds the same body as rejectOrCancelRequest but posts it to the set-status endpoint.
     * Unlike that method, it dismisses the dialog itself once a usable response arrives, whether
     * or not the body reports success.
     */
    private void setRequestStatus(int status) {
        Utils.showProgress(context, false);
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("provider_id", sessionManager.getProviderId());
            jObject.put("server_token", sessionManager.getServerToken());
            jObject.put("request_id", pushData.getRequestId());
            jObject.put("delivery_status", status);
        } catch (JSONException e) {
            AppLogger.logException("ACTIVE_DELIVERY_ACTIVITY", e);
        }

        ApiClient.getClient().create(ApiInterface.class)
                .setRequestStatus(ApiClient.toRequestBody(jObject))
                .enqueue(new Callback<OrderStatusResponse>() {
                    @Override
                    public void onResponse(Call<OrderStatusResponse> call, Response<OrderStatusResponse> response) {
                        if (responseHelper.isResponseSuccessful(response)) {
                            broadcastOrderStatus();
                            Utils.dismissProgress();
                            if (!response.body().isSuccess()) {
                                Utils.showErrorCode(response.body().getErrorCode(), context);
                            }
                            dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderStatusResponse> call, Throwable t) {
                        AppLogger.handleThrowable("ACTIVE_DELIVERY_ACTIVITY", t);
                        Utils.showServerUnreachable(context);
                    }
                });
    }

    /**
     * A limit of zero or less returns before timerRunning is set, so there is no timer, no beep
     * and no automatic 111 status. A second call while a countdown runs is ignored.
     */
    private void startCountDown(int totalTime) {
        AppLogger.log("CountDownTimer", "Start");
        if (!timerRunning) {
            if (totalTime <= 0)
                return;
            timerRunning = true;
            //Convert in millisecond
            long timeCountInMilliSeconds = totalTime * 1000L;
            countDownTimer = null;
            // The beep plays only when the new-order sound setting is on; otherwise stopBeep makes
            // sure none is still playing.
            if (sessionManager.isNewOrderSoundOn())
                soundPlayer.startBeep();
            else
                soundPlayer.stopBeep(context);
            this.countDownTimer = new CountDownTimer(timeCountInMilliSeconds, 1000) {
                //countdown interval as need
                //1000 means 1 sec
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 29,400 ms left shows as "29s".
                    String cd = String.valueOf(millisUntilFinished / 1000);
                    remainingTimeView.setText(cd + "s");
                }

                @Override
                public void onFinish() {
                    // A cancel clears the flag, so only a countdown that really ran out sends 111.
                    // The dialog closes either way.
                    if (timerRunning) {
                        rejectOrCancelRequest(111);
                    }
                    stopCountDown();
                    dismiss();
                }
            }.start();
        }
    }

    /**
     * May run several times, from a button tap, onStop or detaching. The flag lets the cancel
     * happen only once, while stopBeep runs on every call.
     */
    private void stopCountDown() {
        AppLogger.log("CountDownTimer", "Stop");
        if (timerRunning) {
            timerRunning = false;
            countDownTimer.cancel();
            remainingTimeView.setText("");
        }
        soundPlayer.stopBeep(context);
    }

    private void updateMoreButton() {
        // For example, an orderCount of 3 hides both answer buttons and adds " +2" to the
        // view-more text, counting the orders after the first. Below 2, the buttons come back and
        // the suffix is dropped.
        if (this.orderCount >= 2) {
            rightButton.setVisibility(View.GONE);
            leftButton.setVisibility(View.GONE);
            statusView.setText(context.getResources().getString(R.string.text_view_more) + " +" + (orderCount - 1));
        } else {
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            statusView.setText(context.getResources().getString(R.string.text_view_more));
        }
    }

    /**
     * Two or more orders open the available-deliveries list. A single order opens the
     * active-delivery screen with the request id passed as "order_id". FLAG_ACTIVITY_CLEAR_TOP
     * removes activities above an existing instance of the target screen.
     */
    public void openOrderScreen() {
        Intent intent;
        if (orderCount >= 2) {
            intent = new Intent(context, AvailableDeliveryActivity.class);
        } else {
            intent = new Intent(context, ActiveDeliveryActivity.class);
            intent.putExtra("order_id", pushData.getRequestId());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Replaces the push data and order count from a newer push and refreshes only the buttons and
     * link. The shown addresses, price and running timer keep their earlier values, but later
     * status calls use the new request id.
     */
    public void updateFromJson(String json) {
        pushData = gson.fromJson(json, PushDataResponse.class);
        orderCount = pushData.getOrderCount();
        updateMoreButton();
    }

    @Override
    public void onClick(View view) {
        // Each branch stops the countdown first, so the timer cannot send another status while
        // this tap's request is pending.
        switch (view.getId()) {
            case R.id.btnDialogAlertLeft:
                stopCountDown();
                // Reject sends 111 and closes the dialog at once, without waiting for the reply.
                rejectOrCancelRequest(111);
                dismiss();
                break;
            case R.id.btnDialogAlertRight:
                stopCountDown();
                // Accept leaves the dialog open until setRequestStatus gets a usable response.
                setRequestStatus(11);
                break;
            case R.id.tvDeliveryStatus:
                // The link sends nothing to the server. It only closes the dialog and opens the
                // order screen.
                stopCountDown();
                dismiss();
                openOrderScreen();
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the timer and beep when the window is removed by a path that skips onStop.
        super.onDetachedFromWindow();
        stopCountDown();
    }

    /**
     * Whenever the dialog stops, it stops the countdown.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopCountDown();

    }
}
