/*
 * Screen that loads the available payment gateways and wallet balance from the server, builds one
 * tab per recognised gateway, and lets the user add money to the wallet. onCreate binds views,
 * attaches listeners and only then starts the gateway request, whose callback fills gateways,
 * builds the pager tabs and shows the balance. Selecting a tab sets selectedGateway by matching
 * the tab title against gateway names. The add button first reveals the amount field and, on a
 * second press, hands off to the card fragment. Fragments call back into addWalletAmount, whose
 * success reply hides the input and refreshes the stored and shown balance.
 */
package com.veldedor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.adapters.TabPagerAdapter;

import com.veldedor.component.CustomFontEditTextView;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.PaymentGateway;
import com.veldedor.models.responsemodels.PaymentGatewayResponse;
import com.veldedor.models.responsemodels.WalletResponse;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;
import com.google.android.material.tabs.TabLayout;

import app.delivery.ui.CreditCardFragment;
import app.delivery.ui.PayPalFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import api.ApiClient;
import app.helpers.AppLogger;
import app.helpers.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends BaseActivity {
    public static final String TAG = PaymentActivity.class.getName();
    private TabPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView withdrawalIcon;
    private CustomFontTextView walletAmountText;
    private CustomFontTextView addWalletButton;
    public CustomFontEditTextView amountEditText;
    /**
     * Null until a tab selection matches a gateway name; submitWalletAmount does nothing at all
     * while it is null.
     */
    public PaymentGateway selectedGateway;
    /**
     * Stays null until a gateway reply succeeds; each successful reply replaces it with a new
     * list.
     */
    public List<PaymentGateway> gateways;

    /**
     * Posts the server token, provider id, city id and type 8 (the same type addWalletAmount
     * sends), then fills the tabs and balance from the reply. A JSONException while building the
     * body is only logged, so the request still goes out with whichever fields were already set.
     */
    private void loadPaymentGateways() {
        Utils.showProgress(this, false);
        JSONObject inputJson = new JSONObject();
        try {
            inputJson.put("server_token", preferences.getServerToken());
            inputJson.put("user_id", preferences.getProviderId());
            inputJson.put("type", 8);
            inputJson.put("city_id", preferences.getCityId());
        } catch (JSONException e) {
            AppLogger.logException(TAG, e);
        }
        Call<PaymentGatewayResponse> ApiCall =
                ApiClient.getClient().create(ApiInterface.class).getPaymentGateway(ApiClient.toRequestBody(inputJson));
        ApiCall.enqueue(new Callback<PaymentGatewayResponse>() {

            @Override
            public void onResponse(Call<PaymentGatewayResponse> call, Response<PaymentGatewayResponse> response) {
                // Nothing happens unless apiManager accepts the response; the body's own success
                // flag then chooses between building the screen and showing its error code.
                if (apiManager.isResponseSuccessful(response)) {
                    Utils.dismissProgress();

                    AppLogger.log("PAYMENT_GATEWAY", ApiClient.toJson(response.body()));
                    if (response.body().isSuccess()) {
                        // A null gateway array leaves this list empty, which setupPaymentTabs
                        // treats as having no tabs to build.
                        gateways = new ArrayList<>();
                        if (response.body().getPaymentGateway() != null)
                            gateways.addAll(response.body().getPaymentGateway());

                        // setupPaymentTabs reads gateways, so the list must be filled before this
                        // call.
                        setupPaymentTabs(viewPager);
                        showWalletAmount(response.body().getWalletAmount(), response.body().getWalletCurrencyCode());
                    } else {
                        Utils.showErrorCode(response.body().getErrorCode(), PaymentActivity.this);
                    }


                }
            }

            @Override
            public void onFailure(Call<PaymentGatewayResponse> call, Throwable t) {
                AppLogger.handleThrowable(TAG, t);
                Utils.dismissProgress();
            }
        });
    }

    /**
     * Both navigation helpers use the slide-right-in pair; onBackPressed plays the reverse pair.
     */
    private void openWalletTransactions() {
        startActivity(new Intent(this, WalletTransactionActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void openWithdrawal() {
        startActivity(new Intent(this, WithdrawalActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Builds a fresh adapter on each call and adds fragments in gateway list order, so tab
     * positions follow that order. Example: gateways [card id, second fixed id] give tab 0 the
     * CreditCardFragment and tab 1 the other fragment, each titled with its gateway name. An empty
     * list leaves the pager without an adapter.
     */
    private void setupPaymentTabs(ViewPager viewPager) {
        if (!gateways.isEmpty()) {
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            // Only gateways with a known id get a tab
            for (PaymentGateway paymentGateway : gateways) {
                if (TextUtils.equals(paymentGateway.getId(), "586f7db95847c8704f537bd5")) {
                    pagerAdapter.addFragment(new CreditCardFragment(), paymentGateway.getName());
                }
                if (TextUtils.equals(paymentGateway.getId(), "586f7db95847c8704f537bd6")) {
                    pagerAdapter.addFragment(new PayPalFragment(), paymentGateway.getName());
                }
            }
            // setupWithViewPager creates the tabs from the adapter's page titles, which are the
            // gateway names that selectGatewayByName later matches.
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * Two-step button: while the amount field is hidden, a press only reveals it; once it is
     * shown, a positive number is routed by the selected gateway's id. Only the card id starts a
     * payment, through the selected fragment's default card. The id "0" shows a toast asking for
     * another gateway, and any other id falls through the switch with no action.
     */
    private void submitWalletAmount() {
        if (selectedGateway != null) {
            if (amountEditText.getVisibility() == View.GONE) {
                toggleAmountInput(true);
            } else if (Utils.isPositiveNumber(amountEditText.getText().toString())) {
                switch (selectedGateway.getId()) {
                    case "586f7db95847c8704f537bd5": {
                        // This cast relies on the tab order matching the order in which fragments
                        // were added to the pager adapter, so the selected tab here must hold a
                        // CreditCardFragment.
                        CreditCardFragment cardPaymentFragment = (CreditCardFragment) pagerAdapter.getItem(tabLayout.getSelectedTabPosition());
                        cardPaymentFragment.proceedWithDefaultCard();
                        break;
                    }
                    case "0": {
                        Utils.showToast(getResources().getString(R.string.msg_plz_select_other_payment_gateway), this);
                        break;
                    }
                }
            } else {
                // Reached when the field is visible but Utils.isPositiveNumber rejects its text.
                Utils.showToast(getResources().getString(R.string.msg_plz_enter_valid_amount), this);
            }
        }
    }

    /**
     * Matches on display name because a tab carries only its title. The first gateway with that
     * name wins, and no match leaves the previous selection in place.
     */
    private void selectGatewayByName(String name) {
        for (PaymentGateway paymentGateway : gateways) {
            if (TextUtils.equals(paymentGateway.getName(), name)) {
                selectedGateway = paymentGateway;
                break;
            }
        }
    }

    /**
     * Caches the balance in preferences as a float, then shows it formatted by
     * apiManager.priceFormat followed by a space and the code; for example, amount 12.5 with code
     * "EUR" displays as the formatted 12.5 followed by " EUR".
     */
    private void showWalletAmount(double amount, String code) {
        preferences.setWalletAmount((float) amount);
        preferences.setWalletCurrencyCode(code);
        String currencyFormatUse = apiManager.priceFormat.format(amount);
        walletAmountText.setText(currencyFormatUse + " " + code);
    }

    /**
     * Swaps between the balance text and the amount field and relabels the button to match.
     * submitWalletAmount reads this state through the field's visibility. Hiding also clears the
     * typed amount, so the next reveal starts empty.
     */
    private void toggleAmountInput(boolean show) {
        if (show) {
            walletAmountText.setVisibility(View.GONE);
            amountEditText.setVisibility(View.VISIBLE);
            amountEditText.requestFocus();
            addWalletButton.setText(getResources().getString(R.string.text_submit));
        } else {
            amountEditText.getText().clear();
            amountEditText.setVisibility(View.GONE);
            walletAmountText.setVisibility(View.VISIBLE);
            addWalletButton.setText(getResources().getString(R.string.text_add));
        }
    }

    @Override
    protected void onBackClicked() {
        onBackPressed();
    }

    /**
     * Takes card and payment ids chosen elsewhere and reads the amount straight from
     * amountEditText, so the field must still hold the value when this runs. A non-numeric amount
     * makes Double.valueOf throw NumberFormatException before the progress dialog or the request
     * starts, and the field shows an error instead.
     */
    public void addWalletAmount(String cardId, String paymentId) {

        try {
            JSONObject inputJson = new JSONObject();
            inputJson.put("server_token", preferences.getServerToken());
            inputJson.put("user_id", preferences.getProviderId());
            inputJson.put("type", 8);
            inputJson.put("card_id", cardId);
            inputJson.put("payment_id", paymentId);
            inputJson.put("wallet", Double.valueOf(amountEditText.getText().toString()));

            Utils.showProgress(this, false);

            Call<WalletResponse> ApiCall =
                    ApiClient.getClient().create(ApiInterface.class).getAddWalletAmount(ApiClient.toRequestBody(inputJson));
            ApiCall.enqueue(new Callback<WalletResponse>() {

                @Override
                public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
                    if (apiManager.isResponseSuccessful(response)) {
                        Utils.dismissProgress();

                        // On success the input closes first, then the server's new balance
                        // replaces both the cached and the displayed value.
                        if (response.body().isSuccess()) {
                            toggleAmountInput(false);
                            showWalletAmount(response.body().getWallet(), response.body().getWalletCurrencyCode());
                        } else {
                            Utils.showErrorCode(response.body().getErrorCode(), PaymentActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(Call<WalletResponse> call, Throwable t) {
                    AppLogger.handleThrowable(TAG, t);
                    Utils.showServerUnreachable(PaymentActivity.this);
                }
            });

        } catch (NumberFormatException nfe) {
            amountEditText.setError(getResources().getString(R.string.msg_enter_valid_amount));
        } catch (JSONException e) {
            AppLogger.logException(TAG, e);
        }

    }

    /**
     * Must run after setContentView; the fields found here are used by setListeners and by both
     * request callbacks. The two labels only get a rounded background and are not kept in fields.
     */
    protected void bindViews() {
        withdrawalIcon = (ImageView) findViewById(R.id.ivWithdrawal);
        walletAmountText = (CustomFontTextView) findViewById(R.id.tvWalletAmount);
        Utils.setRoundBackground(this, findViewById(R.id.tvWallet));
        Utils.setRoundBackground(this, findViewById(R.id.tvStoreMethod));
        tabLayout = (TabLayout) findViewById(R.id.paymentTabsLayout);
        viewPager = findViewById(R.id.paymentViewpager);
        addWalletButton = (CustomFontTextView) findViewById(R.id.tvAddWalletAmount);
        amountEditText = (CustomFontEditTextView) findViewById(R.id.etWalletAmount);
    }

    protected void setListeners() {
        // The activity itself handles clicks, and onClick dispatches on the view id.
        withdrawalIcon.setOnClickListener(this);
        addWalletButton.setOnClickListener(this);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab titles are gateway names, so this maps the chosen tab back to its gateway.
                selectGatewayByName(tab.getText().toString());
            }
        });

        // Back key while editing the amount closes the input instead of the screen
        amountEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP runs the toggle once per key press; other keys return
                // false, so normal typing continues.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    toggleAmountInput(false);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the reverse of the forward slide used when opening child screens.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivWithdrawal) {
            openWithdrawal();
        } else if (id == R.id.tvAddWalletAmount) {
            submitWalletAmount();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        initToolbar();
        setRightIcon(R.drawable.ic_history, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWalletTransactions();
            }
        });
        setToolbarTitle(getResources().getString(R.string.text_payments));
        bindViews();
        setListeners();
        // Runs last because its callback writes to the pager, the tabs and the balance text bound
        // above.
        loadPaymentGateways();
    }
}
