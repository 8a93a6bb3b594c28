/*
 * Shows pending and active deliveries in two tabs of a ViewPager and keeps the visible tab's list
 * fresh. setupTabs registers both fragments with the adapter and reloads a tab's list when that
 * tab is selected. startScheduler runs a single-thread timer that posts a message to handler every
 * 10 seconds, so the reload itself happens on the main thread. initHandler must therefore run
 * before the scheduler starts, and stopScheduler resets IS_SCHEDULED so the timer can be started
 * again.
 */
package com.veldedor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.adapters.TabPagerAdapter;

import app.delivery.ui.ActiveDeliveryFragment;
import app.delivery.ui.PendingDeliveryFragment;

import app.helpers.AppLogger;
import app.helpers.SessionManager;

import com.veldedor.component.BadgeTabLayout;
import com.feres.delivery.R;
import com.google.android.material.tabs.TabLayout;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AvailableDeliveryActivity extends BaseActivity {

    private BadgeTabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    public SessionManager session;
    private ScheduledExecutorService scheduler;
    private boolean IS_SCHEDULED;
    private Handler handler;
    private PendingDeliveryFragment pendingFragment;
    private ActiveDeliveryFragment activeFragment;


    private void openHome() {
        Intent intent = new Intent(AvailableDeliveryActivity.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Creating the Handler with no Looper argument binds it to the thread running onCreate, the
     * main thread, so handleMessage can touch fragments even though messages arrive from the
     * scheduler's worker thread.
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Refresh the list of the currently selected tab: 0 -> pending, 1 -> active
                if (tabLayout.getSelectedTabPosition() == 0) {
                    // The casts rely on setupTabs adding the pending fragment first and the active
                    // fragment second; swapping those addFragment calls would break the casts here
                    // and in onTabSelected.
                    pendingFragment = (PendingDeliveryFragment) pagerAdapter.getItem(0);
                    pendingFragment.loadPendingOrders();
                } else {
                    activeFragment = (ActiveDeliveryFragment) pagerAdapter.getItem(1);
                    activeFragment.fetchActiveOrders();
                }
            }
        };
    }

    private void setupTabs(ViewPager viewPager) {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new PendingDeliveryFragment(), getString(R.string.text_pending_deliveries));
        pagerAdapter.addFragment(new ActiveDeliveryFragment(), getString(R.string.text_active_deliveries));
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reselecting the current tab does nothing because onTabReselected is empty, so
                // only switching to the other tab triggers a reload.
                if (tab.getPosition() == 0) {
                    pendingFragment = (PendingDeliveryFragment) pagerAdapter.getItem(0);
                    pendingFragment.loadPendingOrders();
                } else {
                    activeFragment = (ActiveDeliveryFragment) pagerAdapter.getItem(1);
                    activeFragment.fetchActiveOrders();
                }
            }
        });
    }

    @Override
    protected void onBackClicked() {
        onBackPressed();
    }


    protected void bindViews() {

        tabLayout = findViewById(R.id.deliveryTabsLayout);
        viewPager = findViewById(R.id.deliveryViewpager);
        // toolbar is prepared by initToolbar, which onCreate calls before bindViews.
        toolbar.setElevation(getResources().getDimensionPixelSize(R.dimen.dimen_app_tab_elevation));
    }

    protected void setupListeners() {
    }


    /**
     * Calling this while the timer is already running does nothing. With an initial delay of 0 the
     * first refresh fires at once, and each later tick comes 10 seconds after the previous post
     * finishes.
     */
    public void startScheduler() {
        if (!IS_SCHEDULED) {
            final Runnable hRunnable = new Runnable() {
                @Override
                public void run() {
                    Message message = handler.obtainMessage();
                    handler.sendMessage(message);
                }
            };

            scheduler = Executors.newSingleThreadScheduledExecutor();
            // This schedule a runnable task every 10 seconds
            scheduler.scheduleWithFixedDelay(hRunnable, 0, 10, TimeUnit.SECONDS);
            AppLogger.log(AvailableDeliveryActivity.class.getName(), "Schedule Start");
            IS_SCHEDULED = true;
        }
    }

    /**
     * shutdown lets a running tick finish, then the code waits up to 60 seconds, forces
     * cancellation, and waits up to another 60, so a call can block its thread for as long as 120
     * seconds. IS_SCHEDULED is reset even after a timeout, so a later startScheduler builds a
     * fresh executor.
     */
    public void stopScheduler() {
        if (IS_SCHEDULED) {
            AppLogger.log(AvailableDeliveryActivity.class.getName(), "Schedule Stop");
            scheduler.shutdown();
            try {
                // Wait a while for existing tasks to terminate
                if (!scheduler.awaitTermination(60, TimeUnit.SECONDS)) {
                    scheduler.shutdownNow(); // Cancel currently executing tasks
                    // Wait a while for tasks to respond to being cancelled
                    if (!scheduler.awaitTermination(60, TimeUnit.SECONDS))
                        AppLogger.log(AvailableDeliveryActivity.class.getName(), "Pool did not terminate");
                }
            } catch (InterruptedException ie) {
                AppLogger.logException(AvailableDeliveryActivity.class.getName(), ie);
                // (Re-)Cancel if current thread also interrupted
                scheduler.shutdownNow();
                // Preserve interrupt status
                Thread.currentThread().interrupt();
            }
            IS_SCHEDULED = false;

        }
    }

    /**
     * A value of 0 hides the badge, and any other value, negative included, is shown as the
     * number. Nothing happens until bindViews has found the tab layout, and apply pushes the
     * changes to the tab.
     */
    public void setBadge(int tabPos, int value) {
        if (tabLayout != null) {
            BadgeTabLayout.TabBadge badge = tabLayout.getTabBadge(tabPos);
            if(value == 0) {
                badge.setVisible(false);
            } else {
                badge.setVisible(true);
                badge.setBadgeNumber(value);
            }
            badge.apply();

        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens HomeActivity in a cleared new task rather than popping this screen.
        openHome();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before bindViews looks up views, and tabLayout must be bound
        // before setupTabs uses it.
        setContentView(R.layout.activity_available_delivery);
        initToolbar();
        bindViews();
        setupListeners();
        setToolbarTitle(getResources().getString(R.string.text_available_deliveries));
        setupTabs(viewPager);
        dismissNewOrderDialog();
        initHandler();
        session = SessionManager.getInstance(AvailableDeliveryActivity.this);

    }
}
