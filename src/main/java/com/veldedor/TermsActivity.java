/*
 * Shows the stored delivery terms and conditions as HTML in a web view. Both the submit button and
 * the back press leave the screen with a slide animation.
 */
package com.veldedor;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;

import com.veldedor.component.CustomFontButton;
import com.feres.delivery.R;

public class TermsActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener {

    private WebView termsWebView;
    private CustomFontButton submitButton;


    @Override
    protected void onBackClicked() {
        onBackPressed();
    }


    protected void bindViews() {
        termsWebView = (WebView) findViewById(R.id.wvTerms);
        submitButton = (CustomFontButton) findViewById(R.id.btnSumbit);
        // Loaded as plain UTF-8 text, so a literal '#' or '%' in the HTML is shown as written.
        termsWebView.loadDataWithBaseURL(null, preferences.getDeliveryTermsAndCondition(), "text/html", "UTF-8", null);
    }

    protected void setListeners() {
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Required by the checked-change interface but does nothing; nothing in this screen registers
     * it as a listener.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSumbit:
                // Submitting only closes the screen; nothing here records that the terms were
                // accepted.
                onBackPressed();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        initToolbar();

        setToolbarTitle(getResources().getString(R.string.text_t_and_c));
        bindViews();
        // bindViews must run first so that submitButton exists when the listener is attached.
        setListeners();
    }


}
