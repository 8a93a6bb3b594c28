/*
 * Shows the user's wallet balance and referral code, and lets them share the code through the
 * system share sheet. onCreate sets the layout and toolbar, then bindViews fills both texts from
 * stored preferences and setListeners wires the share button. A click on that button reaches
 * onClick, which calls shareReferralCode.
 */
package com.veldedor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veldedor.component.CustomFontButton;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.CustomFontTextViewTitle;
import com.feres.delivery.R;

import app.helpers.Utils;

public class ReferralShareActivity extends BaseActivity {

    private CustomFontTextView walletAmountText;

    private CustomFontTextViewTitle referralCodeText;

    private CustomFontButton shareButton;

    @Override
    protected void onBackClicked() {
        onBackPressed();
    }


    /**
     * Must run after setContentView, since every lookup here reads the inflated layout. The wallet
     * and share labels only get a rounded background, and no reference to them is kept.
     */
    protected void bindViews() {
        walletAmountText = (CustomFontTextView) findViewById(R.id.tvWalletAmount);
        referralCodeText = (CustomFontTextViewTitle) findViewById(R.id.tvReferralCode);
        shareButton = (CustomFontButton) findViewById(R.id.btnShareReferral);
        Utils.setRoundBackground(this, findViewById(R.id.tvWallet));
        Utils.setRoundBackground(this, findViewById(R.id.tvShare));

        // The balance is formatted with the shared price format, then a space and the stored
        // currency code are appended.
        walletAmountText.setText(apiManager.priceFormat.format(preferences.getWalletAmount())
                +" "+preferences.getWalletCurrencyCode());
        referralCodeText.setText(preferences.getReferralCode());
    }

    private void shareReferralCode() {
        // Create the text message with a string
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The shared text is the localized invitation message, a space, then the referral code.
        // The chooser title comes from a separate string resource.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.msg_use_referral_code)+" "
                +preferences.getReferralCode());
        startActivity(Intent.createChooser(sendIntent,
                getResources().getString(R.string.msg_share_referral)));
    }

    protected void setListeners() {
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShareReferral:
                shareReferralCode();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_share);
        initToolbar();

        setToolbarTitle(getResources().getString(R.string.text_share));
        bindViews();
        // Must follow bindViews, or shareButton is still null when the listener is attached.
        setListeners();

    }


}
