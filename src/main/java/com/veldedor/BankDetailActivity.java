/*
 * Lists the provider's saved bank details and lets the user add, edit, delete, or choose a default
 * one. Each server call builds a BankDetail request carrying the provider id from preferences and
 * holder type 8, then shows a progress dialog. On success it updates the bankDetails list shown by
 * the adapter and notifies the adapter. Adding and editing happen in AddBankDetailActivity,
 * started with request code 34, and a successful return reloads the list from the server. Deletion
 * goes through confirmDelete, which first asks for the password unless the account has a social
 * id.
 */
package com.veldedor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BankDetailAdapter;

import app.helpers.AppLogger;
import app.helpers.Utils;

import api.ApiClient;

import com.veldedor.component.CustomFontEditTextView;
import com.veldedor.component.VerificationDialog;
import com.veldedor.models.datamodels.BankDetail;
import com.veldedor.models.responsemodels.BankDetailResponse;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class BankDetailActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private FloatingActionButton addButton;
    private BankDetailAdapter adapter;
    /**
     * The same list is handed to the adapter in setupRecycler, so every response clears and
     * refills it in place before notifyDataSetChanged rather than assigning a new list.
     */
    private ArrayList<BankDetail> bankDetails;

    /**
     * This method asks the user for the password when the account has no social id, then calls api to delete bank detail
     *
     * @param bankDetail -> instance of bank detail
     */

    public void confirmDelete(BankDetail bankDetail) {
        // An empty or null social id means a password account, so the password typed into the
        // dialog is sent with the delete. Otherwise the password is set to an empty string and the
        // delete goes out at once.
        if (TextUtils.isEmpty(preferences.getSocialId())) {
            VerificationDialog verificationDialog = new VerificationDialog(this,
                    getResources().getString(R.string.text_verify_account), getResources().getString(R.string.msg_enter_password_which_used_in_register),
                    getResources().getString(R.string.text_cancel),
                    getResources().getString(R.string.text_ok), "",
                    getResources().getString(R.string.text_password),
                    false,
                    InputType.TYPE_CLASS_TEXT,
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                @Override
                public void onLeftClicked() {
                    dismiss();
                }

                @Override
                public void onSubmit(CustomFontEditTextView viewDummy, CustomFontEditTextView editTextInput) {
                    // An empty entry keeps the dialog open with an error on the field. The dialog
                    // closes only after a non-empty password has been copied into bankDetail and
                    // the request has started.
                    if (!editTextInput.getText().toString().isEmpty()) {
                        bankDetail.setPassword(editTextInput.getText().toString());
                        deleteBankDetail(bankDetail);
                        dismiss();
                    } else {
                        editTextInput.setError(getString(R.string.msg_enter_password));
                    }
                }
            };
            verificationDialog.show();
        } else {
            bankDetail.setPassword("");
            deleteBankDetail(bankDetail);
        }
    }

    /**
     * This method calls api to delete bank detail
     *
     * @param bankDetail -> instance of bank detail
     */

    private void deleteBankDetail(BankDetail bankDetail) {
        Utils.showProgress(this, false);
        // The record's own id is copied into bankDetailId before the object is serialised as the
        // request body. The caller's instance is mutated in place, including the password set by
        // confirmDelete.
        bankDetail.setBankDetailId(bankDetail.getId());
        bankDetail.setBankHolderId(preferences.getProviderId());
        bankDetail.setBankHolderType(8);
        bankDetail.setSocialId(preferences.getSocialId());
        ApiClient.getClient().create(ApiInterface.class).deleteBankDetail(ApiClient.toRequestBody(bankDetail)).enqueue(new Callback<BankDetailResponse>() {
            @Override
            public void onResponse(Call<BankDetailResponse> call, Response<BankDetailResponse> response) {
                if (apiManager.isResponseSuccessful(response)) {
                    Utils.dismissProgress();
                    if (response.body().isSuccess()) {
                        bankDetails.clear();
                        // The response carries the bank details that remain, and they replace the
                        // whole local list instead of the deleted entry being removed locally.
                        bankDetails.addAll(response.body().getBankDetail());
                        adapter.notifyDataSetChanged();
                    } else {
                        Utils.showErrorCode(response.body().getErrorCode(), BankDetailActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<BankDetailResponse> call, Throwable t) {
                AppLogger.handleThrowable("BANK_DETAIL_ACTIVITY", t);
                Utils.showServerUnreachable(BankDetailActivity.this);
            }
        });
    }

    /**
     * This method is used to setup the Recycler View.
     * Initialize object of bankDetailAdapter and set it to Recycler View.
     */
    private void setupRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BankDetailAdapter(this, bankDetails);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void onBackClicked() {
        onBackPressed();
    }


    /**
     * This method can be called in two cases :
     * 1. For add bank detail - call it with parameter null, then new detail add by user.
     * 2. For update bank detail - call it with parameter set as intend, then detail of selected bank will show.
     *
     * @param bankDetail - it is the bank holder's last saved detail.
     */
    public void openAddBankDetail(BankDetail bankDetail) {
        Intent intent = new Intent(BankDetailActivity.this, AddBankDetailActivity.class);
        intent.putExtra("BUNDLE", bankDetail);
        // Request code 34 is matched in onActivityResult to reload the list once this screen
        // returns RESULT_OK. Passing null still puts the BUNDLE key, with a null value.
        startActivityForResult(intent, 34);
    }

    protected void bindViews() {
        recyclerView = findViewById(R.id.rcvBankDetail);
        addButton = findViewById(R.id.floatingBtnAddBankDetail);
    }

    /**
     * This method will call the server to set bank detail as default one
     *
     * @param bankDetail -> instance of bank detail that have to set as default one
     */
    public void selectBankDetail(BankDetail bankDetail) {
        Utils.showProgress(this, false);
        bankDetail.setBankDetailId(bankDetail.getId());
        bankDetail.setBankHolderId(preferences.getProviderId());
        bankDetail.setBankHolderType(8);
        bankDetail.setSocialId(preferences.getSocialId());
        // Unlike the delete request, selecting a default also sends the server token.
        bankDetail.setServerToken(preferences.getServerToken());
        ApiClient.getClient().create(ApiInterface.class).selectBankDetail(ApiClient.toRequestBody(bankDetail)).enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> response) {
                if (apiManager.isResponseSuccessful(response)) {
                    Utils.dismissProgress();
                    if (response.body().isSuccess()) {
                        // Local flags change only after the server confirms. Every entry is
                        // cleared first, so at most one is marked afterwards.
                        for (BankDetail bankDetail : bankDetails) {
                            bankDetail.setSelected(false);
                        }
                        // The loop variable that shadowed the parameter is out of scope here, so
                        // this marks the captured argument. For the mark to appear on screen, the
                        // argument must be the same object that bankDetails holds.
                        bankDetail.setSelected(true);
                        adapter.notifyDataSetChanged();
                    } else {
                        Utils.showErrorCode(response.body().getErrorCode(),BankDetailActivity.this);
                    }
                }

            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                AppLogger.handleThrowable("BANK_DETAIL_ACTIVITY", t);
                Utils.showServerUnreachable(BankDetailActivity.this);
            }
        });
    }

    /**
     * This method will call the server to get the updated list of detail
     */

    private void loadBankDetails() {
        Utils.showProgress(this, false);

        // A fresh request object is used, carrying only holder id, holder type and server token,
        // and no particular bank detail id.
        BankDetail bankDetail = new BankDetail();
        bankDetail.setBankHolderId(preferences.getProviderId());
        bankDetail.setBankHolderType(8);
        bankDetail.setServerToken(preferences.getServerToken());

        ApiClient.getClient().create(ApiInterface.class).getBankDetail(ApiClient.toRequestBody(bankDetail)).enqueue(new Callback<BankDetailResponse>() {
            @Override
            public void onResponse(Call<BankDetailResponse> call, Response<BankDetailResponse> response) {
                if (apiManager.isResponseSuccessful(response)) {
                    Utils.dismissProgress();
                    if (response.body().isSuccess()) {
                        bankDetails.clear();
                        bankDetails.addAll(response.body().getBankDetail());
                        adapter.notifyDataSetChanged();
                    } else {
                        Utils.showErrorCode(response.body().getErrorCode(), BankDetailActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<BankDetailResponse> call, Throwable t) {
                AppLogger.handleThrowable("BANK_DETAIL_ACTIVITY", t);
                Utils.showServerUnreachable(BankDetailActivity.this);
            }
        });
    }


    /**
     * if user add or update bank detail, this method handle result
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as the user backing out, leave the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 34:
                    loadBankDetails();
                    break;
            }
        }
    }

    protected void setupListeners() {
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.floatingBtnAddBankDetail) {
            // Null opens the add screen in add mode, as openAddBankDetail describes.
            openAddBankDetail(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details_view);
        // bankDetails must exist before setupRecycler hands it to the adapter. bindViews runs
        // before setupListeners and setupRecycler use the views, and loadBankDetails comes last so
        // the first response has an adapter to notify.
        bankDetails = new ArrayList<>();
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_bank_detail));
        bindViews();
        setupListeners();
        setupRecycler();
        loadBankDetails();
    }


}
