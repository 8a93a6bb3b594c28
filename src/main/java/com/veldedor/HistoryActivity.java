/*
 * Shows order history in two swipeable tabs: a TabPagerAdapter holds the two fragments, a
 * ViewPager pages between them and a TabLayout mirrors the pages as tabs. onCreate must call
 * initToolbar before initViews, which sets the toolbar's elevation, and initViews before
 * setupTabs, which uses the pager and tab views found there.
 */
package com.veldedor;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.adapters.TabPagerAdapter;
import app.delivery.ui.OrderHistoryFragment;
import app.delivery.ui.OrderHistoryFragment2;

import com.feres.delivery.R;
import com.google.android.material.tabs.TabLayout;

public class HistoryActivity extends BaseActivity {
    private TabLayout tabLayout;
    public TabPagerAdapter tabAdapter;
    public ViewPager viewPager;

    private void setupTabs() {
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // The order of addFragment sets page positions: 0 is OrderHistoryFragment2 with the
        // text_orders label, 1 is OrderHistoryFragment with deg_deg; onClick looks tabs up by
        // these positions.
        tabAdapter.addFragment(new OrderHistoryFragment2(), getResources().getString(R.string.text_orders));
        tabAdapter.addFragment(new OrderHistoryFragment(), getResources().getString(R.string.deg_deg));

        viewPager.setAdapter(tabAdapter);
        // Builds one tab per adapter page and keeps the selected tab and the visible page in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onBackClicked() {
        onBackPressed();
    }

    protected void initViews() {
        // Raises the toolbar by the tab elevation dimension, converted to whole pixels.
        toolbar.setElevation(getResources().getDimensionPixelSize(R.dimen.dimen_app_tab_elevation));
        tabLayout = findViewById(R.id.earningTabsLayout);
        viewPager = findViewById(R.id.earningViewpager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * The toolbar's filter icon: both tabs hand it to the activity, which passes the click to the
     * tab shown.
     */
    @Override
    public void onClick(View v) {
        ((View.OnClickListener) tabAdapter.getItem(viewPager.getCurrentItem())).onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        initToolbar();
        initViews();
        setupTabs();
    }
}
