package com.veldedor;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.adapters.TabPagerAdapter;
import app.delivery.ui.EarningFragment;
import app.delivery.ui.EarningFragment2;

import com.feres.delivery.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Earnings of the signed-in provider in two tabs: one day (EarningFragment, position 0) and one
 * week (EarningFragment2, position 1). The week tab reaches the day tab through adapter and
 * viewPager, so both stay public.
 */
public class EarningActivity extends BaseActivity {
    private TabLayout tabLayout;
    public TabPagerAdapter adapter;
    public ViewPager viewPager;

    /**
     * The day tab must stay at position 0: EarningFragment2 casts adapter.getItem(0) to
     * EarningFragment when a bar of the week chart is tapped.
     */
    private void setupTabs() {
        adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new EarningFragment(), getResources().getString(R.string.text_earning_day));
        // Tabs appear in the order fragments are added, so this line has to stay after the day tab
        // to keep it at position 1 and the day tab at 0.
        adapter.addFragment(new EarningFragment2(), getResources().getString(R.string.text_earning_week));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onBackClicked() {
        onBackPressed();
    }

    /**
     * Must run after initToolbar, since the toolbar field is dereferenced here.
     */
    protected void initViews() {
        toolbar.setElevation(getResources().getDimensionPixelSize(R.dimen.dimen_app_tab_elevation));
        tabLayout = findViewById(R.id.earningTabsLayout);
        viewPager = findViewById(R.id.earningViewpager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs right after finishing, so the slide animation replaces the default exit;
        // onBackClicked routes the toolbar arrow here to get the same one.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earning);
        initToolbar();
        setToolbarTitle(getResources().getString(R.string.hd_nav_earnings));
        // initViews must come after initToolbar and before setupTabs, since setupTabs uses the
        // viewPager and tabLayout it looks up.
        initViews();
        setupTabs();
    }
}
