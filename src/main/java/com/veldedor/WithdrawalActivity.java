/*
 * Screen for asking to withdraw wallet money, either as cash or to a saved bank account. onCreate
 * builds the toolbar and views, wires the payment-mode radios, attaches the bank spinner to a
 * shared list and then fetches the provider's bank details. The fetch fills that list and either
 * shows the spinner or an add-bank link that opens AddBankDetailActivity with request code 34,
 * whose RESULT_OK triggers a reload. The withdraw button validates amount, description and bank
 * choice, posts the request and leaves the screen on success.
 */
package com.veldedor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.veldedor.component.CustomFontButton;
import com.veldedor.component.CustomFontEditTextView;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.BankDetail;
import com.veldedor.models.datamodels.Withdrawal;
import com.veldedor.models.responsemodels.BankDetailResponse;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import api.ApiClient;

import app.adapters.BankSpinnerAdapter;

import app.helpers.AppLogger;
import app.helpers.Utils;

import java.util.ArrayList;

public class WithdrawalActivity extends BaseActivity {
    private RadioButton bankAccountRadio, cashRadio;
    private RadioGroup paymentMethodGroup;
    private CustomFontEditTextView amountField;
    private CustomFontEditTextView descriptionField;
    private Spinner bankSpinner;
    private CustomFontTextView addBankButton;
    /**
     * The same list instance backs the spinner adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<BankDetail> bankDetails;
    private BankSpinnerAdapter bankAdapter;
    /**
     * Set by the spinner's selection listener; null until an item has been selected.
     */
    private BankDetail selectedBank;
    /**
     * Kept in step with the radio group; false after setup because the bank option is checked
     * first.
     */
    private boolean isPaymentModeCash;
    private CustomFontButton withdrawButton;
    private LinearLayout selectBankLayout;

    @Override
    protected void onBackClicked() {
        onBackPressed();
    }

    protected void bindViews() {
        bankAccountRadio = ((RadioButton) findViewById(R.id.rbBankAccount));
        cashRadio = ((RadioButton) findViewById(R.id.rbCash));
        paymentMethodGroup = ((RadioGroup) findViewById(R.id.radioGroup2));
        amountField = ((CustomFontEditTextView) findViewById(R.id.etAmount));
        descriptionField = ((CustomFontEditTextView) findViewById(R.id.etDescription));
        bankSpinner = ((Spinner) findViewById(R.id.spinnerBank));
        selectBankLayout = (LinearLayout) findViewById(R.id.llSelectBank);
        withdrawButton = (CustomFontButton) findViewById(R.id.btnWithdrawal);
        addBankButton = (CustomFontTextView) findViewById(R.id.tvAddBankAccount);
        // Gives the select-method label a rounded background via Utils.
        Utils.setRoundBackground(this, findViewById(R.id.tvSelectMethod));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withdrawal);
        // Must exist before setupBankSpinner, which wraps this list in the adapter.
        this.bankDetails = new ArrayList();
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_withdrawal));
        // Views are bound after initToolbar and before the listener and spinner setup that use
        // them.
        bindViews();
        setupListeners();
        // The adapter has to be in place before loadBankDetails, whose callback calls
        // notifyDataSetChanged on it.
        setupBankSpinner();
        loadBankDetails();
    }

    /**
     * Checks run in order and stop at the first failure, which gets an error or toast. Cash mode
     * passes once amount and description are valid; bank mode also needs a selected bank. For
     * example amount "50", description "rent", bank mode and no selection shows the add-bank toast
     * and returns false.
     */
    protected boolean validateInput() {
        String errorMessage = null;

        if (!Utils.isPositiveNumber(amountField.getText().toString())) {
            errorMessage = getResources().getString(R.string.msg_plz_enter_valid_amount);
            amountField.setError(errorMessage);
            amountField.requestFocus();
        } else if (TextUtils.isEmpty(descriptionField.getText().toString())) {
            errorMessage = getResources().getString(R.string.msg_enter_description);
            descriptionField.setError(errorMessage);
            descriptionField.requestFocus();
        } else if (isPaymentModeCash){
            return true ;
        }
        else if(selectedBank==null){
            errorMessage = getResources().getString(R.string.msg_plz_add_bank_detail);
            Utils.showToast(errorMessage,this);
        }

        // No error message left means the input is valid, since TextUtils.isEmpty treats null as
        // empty.
        return TextUtils.isEmpty(errorMessage);
    }

    protected void setupListeners() {
        // Cash hides the bank picker and bank shows it; other ids leave the state unchanged.
        this.paymentMethodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    default:
                        return;
                    case R.id.rbCash:
                        WithdrawalActivity.this.isPaymentModeCash = true;
                        WithdrawalActivity.this.selectBankLayout.setVisibility(View.GONE);
                        return;

                    case R.id.rbBankAccount:
                        WithdrawalActivity.this.isPaymentModeCash = false;
                        WithdrawalActivity.this.selectBankLayout.setVisibility(View.VISIBLE);
                        return;
                }
            }
        });

        // Checking the bank radio after the listener is attached fires it once, so the flag and
        // bank layout start in bank mode.
        this.bankAccountRadio.setChecked(true);
        this.withdrawButton.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the add-bank screen, launched with request code 34,
        // reloads the list.
        if (resultCode == Activity.RESULT_OK && requestCode == 34)
            loadBankDetails();
    }

    public void onBackPressed() {
        super.onBackPressed();
        // Slides the reverse way of the forward transitions BaseActivity uses.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnWithdrawal:
               // A withdrawal is sent only when validateInput passes; the failing check has
               // already shown its message.
               if(validateInput())
                submitWithdrawal();
            default:
                break;
        }
    }

    private void submitWithdrawal() {
        Utils.showProgress(this, false);
        Withdrawal withdrawal = new Withdrawal();
        withdrawal.setProviderId(preferences.getProviderId());
        withdrawal.setServerToken(preferences.getServerToken());
        // The bank detail is attached in both modes; in cash mode it is whatever the spinner last
        // selected, possibly null.
        withdrawal.setBankDetail(selectedBank);
        withdrawal.setIsPaymentModeCash(isPaymentModeCash);
        withdrawal.setDescriptionForRequestWalletAmount(descriptionField.getText().toString().trim());
        // The type value 8 is sent as given; loadBankDetails uses the same value for the holder
        // type.
        withdrawal.setType(8);
        // The amount already passed Utils.isPositiveNumber in validateInput before it is parsed
        // here.
        withdrawal.setRequestedWalletAmount(Double.valueOf(amountField.getText().toString()));

        ApiClient.getClient().create(ApiInterface.class).createWithdrawalRequest(ApiClient.toRequestBody(withdrawal)).enqueue(new Callback<IsSuccessResponse>() {

            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                if (apiManager.isResponseSuccessful(response)) {
                    Utils.dismissProgress();
                    // On success the screen closes back to where it was opened; otherwise the
                    // server's error code is shown.
                    if (response.body().isSuccess())
                        onBackPressed();
                    else
                        Utils.showErrorCode(response.body().getErrorCode(), WithdrawalActivity.this);
                }
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable error) {
                AppLogger.handleThrowable("BANK_DETAIL_ACTIVITY", error);

            }
        });
    }

    /**
     * Requests the bank details for this provider with the session token and refreshes the bank
     * section from the reply.
     */
    private void loadBankDetails() {
        Utils.showProgress(this, false);
        BankDetail bankRequest = new BankDetail();
        bankRequest.setBankHolderId(preferences.getProviderId());
        bankRequest.setBankHolderType(8);
        bankRequest.setServerToken(preferences.getServerToken());

        ApiClient.getClient().create(ApiInterface.class).getBankDetail(ApiClient.toRequestBody(bankRequest)).enqueue(new Callback<BankDetailResponse>() {

            @Override
            public void onResponse(Call<BankDetailResponse> call, Response<BankDetailResponse> response) {
                if (apiManager.isResponseSuccessful(response)) {
                    Utils.dismissProgress();
                    if (response.body().isSuccess()) {
                        // Replacing the contents of the same list keeps the adapter pointed at
                        // fresh data.
                        bankDetails.clear();
                        bankDetails.addAll(response.body().getBankDetail());
                        bankAdapter.notifyDataSetChanged();
                        updateBankSection(bankDetails.isEmpty());
                    } else {
                        Utils.showErrorCode(response.body().getErrorCode(), WithdrawalActivity.this);
                        // On a server error the list keeps its earlier contents, so the section is
                        // updated from those.
                        updateBankSection(bankDetails.isEmpty());
                    }
                }
            }

            @Override
            public void onFailure(Call<BankDetailResponse> call, Throwable error) {
                AppLogger.handleThrowable("BANK_DETAIL_ACTIVITY", error);

            }
        });
    }

    private void setupBankSpinner() {
        bankAdapter = new BankSpinnerAdapter(this, R.layout.item_spinner_bank, bankDetails);
        bankSpinner.setAdapter(bankAdapter);

        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the shared list directly, because the adapter shows that
                // same list.
                selectedBank = bankDetails.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }


    /**
     * Update user visible bank section based on the bank details added or not
     *
     * @param show true if no bank added
     */
    private void updateBankSection(boolean show) {
        // An empty bank list swaps the spinner for the add-bank link; a filled one does the
        // reverse and drops the link's click handler.
        if (show) {
            bankSpinner.setVisibility(View.GONE);
            addBankButton.setVisibility(View.VISIBLE);
            addBankButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(WithdrawalActivity.this, AddBankDetailActivity.class);
                    // Request code 34 is the one onActivityResult checks before reloading the
                    // list.
                    startActivityForResult(intent, 34);
                }
            });
        } else {
            bankSpinner.setVisibility(View.VISIBLE);
            addBankButton.setVisibility(View.GONE);
            addBankButton.setOnClickListener(null);

        }
    }

}
