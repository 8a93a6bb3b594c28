/*
 * Shows one wallet request passed in the launching intent under the key "BUNDLE": onCreate binds
 * the views, then populateDetails fills them from the request, choosing amounts by the request's
 * status and formatting its creation time. getStatusText maps the status code to the toolbar
 * title, and back navigation plays a slide animation.
 */
package com.veldedor;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import api.AppDataManager;
import app.helpers.AppLogger;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.CustomFontTextViewTitle;
import com.veldedor.models.datamodels.WalletRequestDetail;
import com.feres.delivery.R;

import java.text.ParseException;
import java.util.Date;

public class WalletTransactionDetailActivity extends BaseActivity {

    private WalletRequestDetail requestDetail;
    private CustomFontTextViewTitle totalAmountView;
    private CustomFontTextViewTitle requestAmountView;
    private CustomFontTextViewTitle approvedAmountView;
    private CustomFontTextViewTitle modeView;
    private CustomFontTextView idView;
    private CustomFontTextView dateView;
    private CustomFontTextView timeView;

    private void populateDetails() {
        Bundle extra = getIntent().getExtras();
        // Without extras the method returns and every view keeps its layout text.
        if (extra == null) {
            return;
        }
        requestDetail = extra.getParcelable("BUNDLE");

        // Example: status 2 gives the accepted title; a code outside 1 to 5 gives "NA".
        setToolbarTitle(getStatusText(requestDetail.getWalletStatus()));
        approvedAmountView.setText(apiManager.priceFormat.format(requestDetail.getApprovedRequestedWalletAmount())
                + " " + requestDetail.getAdminCurrencyCode());
        // Status 4 is a completed request
        totalAmountView.setText(apiManager.priceFormat.format(4 == requestDetail.getWalletStatus() ?
                requestDetail.getAfterTotalWalletAmount() : requestDetail.getTotalWalletAmount())
                + " " + requestDetail.getAdminCurrencyCode());

        // Completed (4) and transferred (3) requests show the approved amount
        double amount = 4 == requestDetail.getWalletStatus() ||
                3 == requestDetail.getWalletStatus() ?
                requestDetail.getApprovedRequestedWalletAmount() :requestDetail.getRequestedWalletAmount();

        // Example: a transferred request (3) with 80 approved and 100 requested shows 80; a
        // created one (1) shows 100.
        requestAmountView.setText(apiManager.priceFormat.format(amount) + " " + requestDetail.getAdminCurrencyCode());
        idView.setText(getResources().getString(R.string.text_id) + " " + requestDetail.getUniqueId());

        try {
            // The stored ISO timestamp is parsed once, and the same Date feeds both the short date
            // and the 12-hour time.
            Date date = AppDataManager.getInstance().isoDateFormat.parse(requestDetail.getCreatedAt());
            dateView.setText(AppDataManager.getInstance().shortDateFormat.format(date));
            timeView.setText( AppDataManager.getInstance().time12Format.format(date));
        } catch (ParseException e) {
            AppLogger.logException(Wallet_DetailActivity.class.getName(), e);
        }

        // The mode view gets both a label and a start-side icon, cash or bank, chosen by the
        // request's payment mode flag.
        if(requestDetail.isPaymentModeCash()){
            modeView.setText(getResources().getString(R.string.text_cash_payment));
            modeView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    AppCompatResources.getDrawable(WalletTransactionDetailActivity.this, R.drawable.ic_cash_2), null, null, null);
        }else{
            modeView.setText(getResources().getString(R.string.text_bank_payment));
            modeView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    AppCompatResources.getDrawable(WalletTransactionDetailActivity.this, R.drawable.ic_bank_building_24dp), null, null, null);

        }



    }

    /**
     * Maps status codes 1 to 5 to created, accepted, transferred, completed and cancelled text;
     * any other value returns the literal "NA".
     */
    private String getStatusText(int status) {
        switch (status) {
            case 1:
                return getResources().getString(R.string.text_wallet_status_created);
            case 2:
                return getResources().getString(R.string.text_wallet_status_accepted);
            case 3:
                return getResources().getString(R.string.text_wallet_status_transferred);
            case 4:
                return getResources().getString(R.string.text_wallet_status_completed);
            case 5:
                return getResources().getString(R.string.text_wallet_status_cancelled);
            default:
                return "NA";
        }
    }

    @Override
    protected void onBackClicked() {
        onBackPressed();
    }

    protected void initViews() {
        totalAmountView = findViewById(R.id.tvTotalWalletAmount);
        requestAmountView = findViewById(R.id.tvWalletRequestAmount);
        approvedAmountView = findViewById(R.id.tvApproveByAdmin);
        idView = findViewById(R.id.tvWithdrawalID);
        dateView = findViewById(R.id.tvTransactionDate);
        timeView = findViewById(R.id.tvTransactionTime);
        modeView = findViewById(R.id.tvMode);
    }

    protected void setupListeners() {

    }
    /**
     * Back runs the default handling, then plays a slide-in-left, slide-out-right transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_trans_detail);
        initToolbar();
        initViews();
        setupListeners();
        // populateDetails comes after initViews because it writes into the view fields that
        // initViews looks up; called earlier, those fields would still be null.
        populateDetails();
    }
}
