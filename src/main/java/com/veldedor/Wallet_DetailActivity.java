/*
 * Lets a provider top up the wallet: the screen polls the provider detail endpoint every half
 * second to show the balance, and loads payment options once at start. Tapping add opens a payment
 * dialog that captures the entered amount, preselects the first option and asks for a
 * four-character PIN unless a USSD option is picked from a list dialog. A yes-no confirmation then
 * posts the top-up. The static selection fields, PIN layout and payment field are shared with the
 * static list adapter, which reads and changes them when an item is tapped.
 */
package com.veldedor;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import app.helpers.AppLogger;
import app.helpers.Utils;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.YesNoDialog;
import com.veldedor.models.responsemodels.WalletTopUpResponse;
import com.veldedor.models.responsemodels.ProviderDataResponse;
import com.veldedor.models.responsemodels.payment_options;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import payment.PaymentSelection;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public   class Wallet_DetailActivity extends BaseActivity {

    private CustomFontTextView balanceView;
    private Button addAmountButton;
    private  EditText amountInput;
    /**
     * Static, so its value outlives this instance; initViews shows it as the starting balance
     * until the first poll reply replaces the text.
     */
    static double walletBalance;
    private static Dialog listDialog;
    private Dialog paymentDialog;
    /**
     * Filled asynchronously by fetchProviderDetails and shared by reference with the list adapter,
     * so the list shows whatever options have arrived when it is opened.
     */
    private ArrayList<payment_options> paymentOptions;
    private EditText pinInput;
    /**
     * PIN read from the dialog when yes is tapped and sent with the top-up request.
     */
    private String pin;

    private Button yesButton;
    private Button noButton;
    private static EditText paymentTypeField;
    private double amount =0.0;
    /**
     * These static fields hold the current payment choice so the static PaymentOptionsAdapter can
     * read and set them without an activity reference; showPaymentDialog resets them for each new
     * dialog.
     */
    private static String selectedPaymentId;
    private static String selectedPaymentName;
    /**
     * Amount text captured from the input when the payment dialog opens; it is sent as a string
     * and echoed in the success toast.
     */
    String walletAmount;
    int selectedIndex=0;

    private static TextInputLayout pinLayout;
    private YesNoDialog confirmDialog;
    /**
     * Created with the activity on the main thread, so polls and their reschedules run on that
     * thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onBackClicked() {
        onBackPressed();
    }
    /**
     * Only one confirmation dialog is shown at a time; yes closes it and submits the top-up, no
     * just closes it.
     */
    private void showConfirmDialog(){
        selectedIndex=0;
        if(confirmDialog !=null && confirmDialog.isShowing()){
            return;
        }
        confirmDialog = new YesNoDialog(Wallet_DetailActivity.this, getResources().getString(R.string.text_verify_payment), getResources().getString(R.string.msg_are_you_sure_payment_Wallet), getResources().getString(R.string.yes), getResources().getString(R.string.no)) {

            @Override
            public void onNoClicked() {
                confirmDialog.dismiss();
            }
            @Override
            public void onYesClicked() {
                confirmDialog.dismiss();
                submitWalletTopUp();

            }
        };
        if(!confirmDialog.isShowing()){
            confirmDialog.show();
        }
    }
    // Refreshes the wallet balance every 500 ms
    private void startPolling() {
        // Each run fetches the balance and then schedules the next run, so one call starts a chain
        // that continues until the handler's callbacks are removed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                fetchWalletBalance();

                startPolling();
            }
        }, 500);
    }

    private void showPaymentDialog(EditText amountInput) {

        // Returns early while a payment dialog is already showing, so repeated taps do not stack
        // dialogs.
        if (paymentDialog != null && paymentDialog.isShowing()) {
            return;
        }

        paymentDialog = new Dialog(this);
        paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        paymentDialog.setContentView(R.layout.dialog_payment);

        paymentTypeField = paymentDialog.findViewById(R.id.etpaymentType);
        // The amount is captured here, before onClick clears the input, and the first option is
        // preselected. If no options have arrived yet, no payment is selected until one is picked
        // from the list.
        walletAmount = amountInput.getText().toString();
        if(paymentOptions.size()>0){
            for(int index=0;index<paymentOptions.size();index++){
                paymentOptions.get(index).setSelected(false);
            }
            // Preselecting the first option leaves the PIN field at its layout visibility; only a
            // pick from the list sets it by the option's USSD flag.
            paymentOptions.get(0).setSelected(true);
            selectedPaymentId = paymentOptions.get(0).getId();
            PaymentSelection.getInstance().setPaymentId(selectedPaymentId);
            selectedPaymentName = paymentOptions.get(0).getName();
            paymentTypeField.setText(selectedPaymentName);
        } else {
            selectedPaymentId = null;
            selectedPaymentName = null;
        }

        noButton   = (Button) paymentDialog.findViewById(R.id.btnWNo);
        yesButton  = (Button) paymentDialog.findViewById(R.id.btnWYes);
        pinInput  = (EditText) paymentDialog.findViewById(R.id.etWPin);
        pinLayout  = (TextInputLayout) paymentDialog.findViewById(R.id.tilPin);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation order: a payment must be chosen, then, if the PIN field is visible,
                // the trimmed PIN must be exactly four characters; example: "12 34" keeps its
                // inner space, counts 5 and is rejected, while "1234" passes.
                if (TextUtils.isEmpty(selectedPaymentId)) {
                    Utils.showToast(getString(R.string.label_wallet_select_payment_method), Wallet_DetailActivity.this);
                    return;
                }
                pin = pinInput.getText().toString();
                // A PIN field hidden for a USSD option skips all PIN checks, and the PIN text,
                // possibly empty, is still sent.
                if (pinLayout.getVisibility() != View.GONE) {
                    if (TextUtils.isEmpty(pin)) {
                        Utils.showToast(getString(R.string.msg_enter_valid_pin), Wallet_DetailActivity.this);
                        pinInput.requestFocus();
                        return;
                    } else {

                        if (TextUtils.isEmpty(pin)) {
                            return;
                        } else {
                            int len = pinInput.getText().toString().trim().length();
                            if (len > 4 || len < 4) {
                                Utils.showToast(getString(R.string.msg_enter_valid_pin), Wallet_DetailActivity.this);
                                pinInput.requestFocus();
                                return;
                            }
                        }
                    }
                }

               // Passing validation only opens the confirmation; the request is sent from its yes
               // button.
               showConfirmDialog();

            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(paymentDialog !=null){
                    paymentDialog.dismiss();
                }
            }
        });

        // Tapping the payment field opens the option list over this dialog.
        paymentTypeField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPaymentTypeList(paymentOptions);
            }
        });

        // The dialog window spans the screen width with a transparent background, so the layout's
        // own shape shows.
        WindowManager.LayoutParams wmlp = paymentDialog.getWindow().getAttributes();
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        paymentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        paymentDialog.getWindow().setGravity(Gravity.NO_GRAVITY);
        paymentDialog.getWindow().setAttributes(wmlp);
        // Not cancelable, so the dialog closes only through the no button or a submitted top-up.
        paymentDialog.setCancelable(false);

        if (!paymentDialog.isShowing()) {
            paymentDialog.show();
        }

    }
    private void showPaymentTypeList( ArrayList paymentOptions){

        // Returns early while the list is showing; each opening builds a new dialog and adapter
        // over the current option list.
        if(listDialog !=null && listDialog.isShowing()){
            return;
        }

        listDialog = new Dialog(this);
        listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        listDialog.setContentView(R.layout.dialog_list);

        optionsList = listDialog.findViewById(R.id.rcvDailog);

        optionsList.setLayoutManager(new LinearLayoutManager(this));
        optionsList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        optionsAdapter = new PaymentOptionsAdapter(this, paymentOptions);
        optionsList.setAdapter(optionsAdapter);


        listDialog.findViewById(R.id.btncancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listDialog != null) {
                    listDialog.dismiss();
                }
            }
        });

        WindowManager.LayoutParams wmlp = listDialog.getWindow().getAttributes();
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        listDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        listDialog.getWindow().setGravity(Gravity.NO_GRAVITY);
        listDialog.getWindow().setAttributes(wmlp);

        // Unlike the payment dialog, the list can be dismissed with back.
        listDialog.setCancelable(true);
        if (!listDialog.isShowing()) {
            listDialog.show();
        }
    }
    /**
     * Sends the provider id, server token and app version to the provider detail endpoint and
     * appends the returned payment options to paymentOptions; onCreate calls it once, and any
     * further call would append the options again.
     */
    public void fetchProviderDetails() {
        JSONObject jsonObject = new JSONObject();
        // Copy of the request without the server token, used only for logging
        JSONObject loggedObject = new JSONObject();
        try {
            jsonObject.put("provider_id", preferences.getProviderId());
            jsonObject.put("server_token", preferences.getServerToken());
            jsonObject.put("app_version", getAppVersion());
            loggedObject.put("provider_id", preferences.getProviderId());
            loggedObject.put("app_version", getAppVersion());
        } catch (JSONException e) {
            AppLogger.logException("HOME_FRAGMENT", e);
        }
        Gson gson = new Gson();
        AppLogger.log("detail", gson.toJson(loggedObject));
        ApiClient.getClient().create(ApiInterface.class).getProviderDetail(ApiClient.toRequestBody(jsonObject)).enqueue(new Callback<ProviderDataResponse>() {
            @Override
            public void onResponse(Call<ProviderDataResponse> call, Response<ProviderDataResponse> response) {

                if (response.body() != null) {

                    // Appends rather than replaces; a null body leaves the list as it was.
                    paymentOptions.addAll(response.body().getPaymentOptions());

                }

            }

            @Override
            public void onFailure(Call<ProviderDataResponse> call, Throwable t) {
                AppLogger.handleThrowable(HomeActivity.class.getName(), t);
            }
        });
    }
    /**
     * Posts the same request as fetchProviderDetails but only uses the reply's provider wallet
     * value; the polling loop calls it every half second.
     */
    public void fetchWalletBalance() {
        JSONObject jsonObject = new JSONObject();
        // Copy of the request without the server token, used only for logging
        JSONObject loggedObject = new JSONObject();
        try {
            jsonObject.put("provider_id", preferences.getProviderId());
            jsonObject.put("server_token", preferences.getServerToken());
            jsonObject.put("app_version", getAppVersion());
            loggedObject.put("provider_id", preferences.getProviderId());
            loggedObject.put("app_version", getAppVersion());
        } catch (JSONException e) {
            AppLogger.logException("HOME_FRAGMENT", e);
        }
        Gson gson = new Gson();
        AppLogger.log("detail", gson.toJson(loggedObject));
        ApiClient.getClient().create(ApiInterface.class).getProviderDetail(ApiClient.toRequestBody(jsonObject)).enqueue(new Callback<ProviderDataResponse>() {
            @Override
            public void onResponse(Call<ProviderDataResponse> call, Response<ProviderDataResponse> response) {

                if (response.body() != null) {

                    // The value is written as the JSON text of a Double after "ETB ", so a wallet
                    // of 250 shows "ETB 250.0".
                    balanceView.setText("ETB "+new Gson().toJson(Double.valueOf(response.body().getProvider().getWallet())));


                }

            }

            @Override
            public void onFailure(Call<ProviderDataResponse> call, Throwable t) {
                AppLogger.handleThrowable(HomeActivity.class.getName(), t);
            }
        });
    }
    /**
     * Closes any progress indicator and the payment dialog, shows a new progress indicator, then
     * posts the amount, chosen payment, PIN and phone with the provider id and server token; it is
     * called from the confirmation's yes button, after the payment dialog has been created.
     */
    public void submitWalletTopUp() {
        Utils.dismissProgress();
        paymentDialog.dismiss();

        Utils.showProgress(Wallet_DetailActivity.this,false);
        JsonObject postData = new JsonObject();

        try {

            postData.addProperty("provider_id", preferences.getProviderId());
            postData.addProperty("provider_id", preferences.getProviderId());
            postData.addProperty("payment_id", selectedPaymentId);
            postData.addProperty("payment_name", selectedPaymentName);
            postData.addProperty("server_token", preferences.getServerToken());
            postData.addProperty("wallet_amount", walletAmount);
            postData.addProperty("pin", pin);
            postData.addProperty("phone", preferences.getPhoneNumber());

        }catch (Exception ex){
            ex.printStackTrace();
            Gson gson = new Gson();
            AppLogger.log("WALLET_TOP_UP", gson.toJson(ex.getMessage()));
        }
        // The PIN and the server token are kept out of the log
        JsonObject loggedData = postData.deepCopy();
        loggedData.remove("pin");
        loggedData.remove("server_token");
        AppLogger.log("WALLET_TOP_UP", new Gson().toJson(loggedData));
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.topUpWallet(ApiClient.toRequestBody(postData)).enqueue(new Callback<WalletTopUpResponse>() {
            @Override
            public void onResponse(Call<WalletTopUpResponse> call, Response<WalletTopUpResponse> response) {

                // When apiManager.isResponseSuccessful accepts the reply, a body marked successful
                // shows the amount toast and any other body a failure toast; each of those two
                // branches dismisses the progress.
                if (apiManager.isResponseSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        Toast toast = Toast.makeText(Wallet_DetailActivity.this, "has been top-up to your wallet succesfully  ETB"+walletAmount, Toast.LENGTH_SHORT);
                        toast.show();
                        Utils.dismissProgress();
                    } else {
                        Toast toast = Toast.makeText(Wallet_DetailActivity.this, "Failed Please tryagain", Toast.LENGTH_SHORT);
                        toast.show();
                        Utils.dismissProgress();
                    }
                }

            }
            @Override
            public void onFailure(Call<WalletTopUpResponse> call, Throwable t) {
                // On a network failure the throwable is logged and the progress is dismissed with
                // no toast.
                AppLogger.handleThrowable("BANK_DETAIL_ACTIVITY", t);
                Utils.dismissProgress();
            }
        });



    }


    protected void initViews() {

        addAmountButton  = (Button) findViewById(R.id.btnaddamount);
        balanceView = findViewById(R.id.tvwalletbalance);
        balanceView.setText("ETB "+String.valueOf(walletBalance));
        amountInput=findViewById(R.id.add_amount);


        // The list is created here, before onCreate calls fetchProviderDetails, which appends into
        // it.
        paymentOptions = new ArrayList<>();

    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled; an empty amount shows a toast and opens no dialog.
        if(v.getId()== R.id.btnaddamount){



            if(TextUtils.isEmpty(amountInput.getText().toString())){

                Utils.showToast(getResources().getString(R.string.msg_plz_enter_walet_amount), this);

            }
            else {

                if(amountInput !=null){

                    showPaymentDialog(amountInput);
                    amountInput.getText().clear();



                }


            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // initViews must precede setListeners and both fetches, since they use addAmountButton,
        // balanceView and paymentOptions, which it sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_detail2);
        initToolbar();
        initViews();
        setListeners();
        setToolbarTitle(getResources().getString(R.string.text_Top_wallet));

        startPolling();
        fetchProviderDetails();

    }
    protected void setListeners() {
        addAmountButton.setOnClickListener(this);
    }

    // The poll stops while the screen is not shown and starts again when it comes back.
    @Override
    protected void onStop() {
        // Passing null removes every pending callback and message, which cuts the poll chain
        // before its next scheduled run.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        startPolling();
    }

    @Override
    protected void onDestroy() {
        // Clears any pending poll so no fetch is scheduled after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * Lists payment options in the option dialog and, on a tap, writes the choice into the
     * activity's static selection fields and the payment field, shows or hides the PIN field, and
     * closes the list.
     */
    public static class PaymentOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        private ArrayList<payment_options> options;

        private Wallet_DetailActivity activity;

        public PaymentOptionsAdapter(Wallet_DetailActivity activity, ArrayList<payment_options> items) {
            this.activity = activity;
            this.options = items;

        }

        @Override
        public PaymentOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dailog_list, parent, false);
            return new PaymentOptionViewHolder(view);

        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
            // Any exception while binding is printed and ends this bind, leaving the row as it was
            // last bound.
            try {
                payment_options option = options.get(pos);
                PaymentOptionViewHolder holder = (PaymentOptionViewHolder) viewHolder;

                holder.checkedText.setText(option.getName());

                // An item is checked when its name matches selectedPaymentName, ignoring case;
                // with no selection the name is null, equalsIgnoreCase returns false, and no item
                // is checked.
                if (option.getName().equalsIgnoreCase(selectedPaymentName)) {
                    holder.checkedText.setChecked(true);
                } else {
                    holder.checkedText.setChecked(false);
                }

                holder.checkedText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping an unchecked item selects it, sets whether the PIN is shown, and
                        // closes the list. Tapping the item that is already checked keeps it
                        // selected.
                        if (!holder.checkedText.isChecked()) {
                            // These writes go to static fields, so the payment dialog's yes button
                            // sees the new choice; the PIN field shown or hidden here is the one
                            // from the most recently opened payment dialog.
                            selectedPaymentId = option.getId();
                            selectedPaymentName = option.getName();
                            paymentTypeField.setText(selectedPaymentName);
                            // USSD payments need no PIN
                            if (option.getIs_ussd() == 1) {
                                pinLayout.setVisibility(View.GONE);
                            } else {
                                pinLayout.setVisibility(View.VISIBLE);
                            }

                            if (listDialog != null && listDialog.isShowing()) {
                                listDialog.dismiss();
                            }
                        } else {
                            selectedPaymentId = option.getId();

                        }

                    }
                });

            }catch (Exception ex){ex.printStackTrace();}
        }


        public class PaymentOptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            CheckedTextView checkedText;
            LinearLayout itemLayout;

            public PaymentOptionViewHolder(View itemView) {
                super(itemView);
                checkedText = itemView.findViewById(R.id.tvDialogItem);
                itemLayout = itemView.findViewById(R.id.llDailogItem);

                // Row-layout clicks go to the empty onClick below; selection is driven by the
                // listener that onBindViewHolder sets on checkedText.
                itemLayout.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {


            }
        }
    }
    private RecyclerView optionsList;

    private PaymentOptionsAdapter optionsAdapter;

}
