/*
 * Shows a two-tab screen of wallet records: onCreate sets the layout and toolbar, finds the tab
 * strip and pager, then fills the pager with a history fragment and a transaction fragment whose
 * titles label the tabs.
 */
package com.veldedor;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.adapters.TabPagerAdapter;
import app.delivery.ui.WalletHistoryFragment;
import app.delivery.ui.WalletTransactionFragment;

import com.feres.delivery.R;
import com.google.android.material.tabs.TabLayout;

public class WalletTransactionActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter adapter;

    private void setupViewPager() {
        // The order of addFragment calls sets the tab order, so history is the first tab and
        // transactions the second; setupWithViewPager builds the tabs from the adapter's titles,
        // so it must run after setAdapter.
        adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new WalletHistoryFragment(), getResources().getString(R.string.text_wallet_history));
        adapter.addFragment(new WalletTransactionFragment(), getResources().getString(R.string.text_wallet_transaction));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onBackClicked() {
        onBackPressed();
    }

    protected void initViews() {
        toolbar.setElevation(getResources().getDimensionPixelSize(R.dimen.dimen_app_tab_elevation));
        tabLayout = findViewById(R.id.transTabsLayout);
        viewPager = findViewById(R.id.transViewpager);

    }

    protected void setupListeners() {

    }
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
        setContentView(R.layout.activity_wallet_transection);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.text_history));
        initViews();
        setupListeners();
        // setupViewPager runs last because it reads the tabLayout and viewPager fields that
        // initViews fills.
        setupViewPager();
    }
}
