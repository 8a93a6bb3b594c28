/*
 * Shows the provider's active delivery orders in a list, reloading them from the server on
 * swipe-to-refresh and whenever an order-status or store-cancel broadcast arrives while the
 * fragment is started. The host activity, cast in onCreate, supplies the preferences, the response
 * parser, the badge and the navigation. One orders list is passed to the adapter, and each fetch
 * refills that list in place and then notifies the adapter. Tapping a row picks a destination from
 * the delivery status of that entry's first order.
 */
package app.delivery.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.DeliveryOrderAdapter;
import app.helpers.AppLogger;
import app.helpers.Utils;
import listeners.RecyclerClickListener;
import listeners.RecyclerItemClickListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import api.ApiClient;

import com.veldedor.AvailableDeliveryActivity;
import com.veldedor.CompleteOrderActivity;
import com.veldedor.models.datamodels.AvailableOrder;
import com.veldedor.models.datamodels.Order;
import com.veldedor.models.responsemodels.AvailableOrdersResponse;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveDeliveryFragment extends Fragment implements View.OnClickListener {

    /**
     * Swipe container whose refresh gesture starts a fetch; a successful response stops its
     * spinner.
     */
    public SwipeRefreshLayout refreshLayout;
    /**
     * The same list object given to the adapter, so fetches clear and refill it rather than
     * replacing it.
     */
    public ArrayList<AvailableOrder> orders;
    /**
     * Set in onCreate by casting the host; any other host activity throws ClassCastException.
     */
    private AvailableDeliveryActivity activity;
    private RecyclerView ordersRecycler;
    private DeliveryOrderAdapter adapter;
    /**
     * Created in onActivityCreated, registered in onStart and unregistered in onStop, so it
     * listens only while the fragment is started.
     */
    private OrderStatusReceiver statusReceiver;

    /**
     * Shown in place of the list when a fetch returns no orders.
     */
    private LinearLayout emptyView;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_active_delivery, container, false);

        ordersRecycler = root.findViewById(R.id.rcvActiveDelivery);
        refreshLayout = root.findViewById(R.id.srlActiveDelivery);
        emptyView = root.findViewById(R.id.ivEmpty);
        return root;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (AvailableDeliveryActivity) getActivity();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both are created here, which the lifecycle runs before onStart registers the receiver
        // and before setupList hands the list to the adapter.
        statusReceiver = new OrderStatusReceiver();
        orders = new ArrayList<>();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchActiveOrders();
            }
        });
        // Builds the adapter around the still-empty list; rows appear once a fetch fills it.
        setupList();
    }

    @Override
    public void onStart() {
        super.onStart();

        IntentFilter filter = new IntentFilter();
        filter.addAction("veldedor.provider.ORDER_STATUS");
        filter.addAction("veldedor.provider.STORE_CANCELED_REQUEST");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
        activity.registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart; broadcasts sent while stopped are not delivered
        // here.
        activity.unregisterReceiver(statusReceiver);
    }


    /**
     * Posts the provider id and token as a JSON body and handles the reply asynchronously on the
     * main thread. A JSONException is only logged, and the request still goes out with whatever
     * fields were put.
     */
    public void fetchActiveOrders() {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("provider_id", activity.preferences.getProviderId());
            requestBody.put("server_token", activity.preferences.getServerToken());
        } catch (JSONException e) {
            AppLogger.logException("HOME_FRAGMENT", e);

        }
        AppLogger.log("GET_ACTIVE_ORDERS", requestBody.toString());
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.getActiveOrders(ApiClient.toRequestBody(requestBody)).enqueue(new Callback<AvailableOrdersResponse>() {
            @Override
            public void onResponse(Call<AvailableOrdersResponse> call, Response<AvailableOrdersResponse> response) {
                // Clearing first means the parsed orders replace the old ones instead of being
                // appended; the empty view, the adapter and the badge count are then updated from
                // the new list.
                orders.clear();
                orders.addAll(activity.apiManager.parseAvailableOrders(response));
                updateEmptyState();
                setupList();
                activity.setBadge(1, orders.size());
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<AvailableOrdersResponse> call, Throwable t) {
                // Only logged; the list keeps its previous contents.
                AppLogger.handleThrowable("HOME_FRAGMENT", t);
            }
        });
    }

    /**
     * The first call wires the layout manager, divider and touch listener; later calls only notify
     * the adapter, so the divider and click handling are never added a second time.
     */
    public void setupList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new DeliveryOrderAdapter(activity, orders);
            ordersRecycler.setLayoutManager(new LinearLayoutManager(activity));
            ordersRecycler.setAdapter(adapter);
            ordersRecycler.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
            ordersRecycler.addOnItemTouchListener(new RecyclerItemClickListener(activity, ordersRecycler, new RecyclerClickListener() {
                @Override
                public void onClick(View view, int position) {

                    // The position indexes the shared orders list, which is the list the adapter
                    // was built with.
                    AvailableOrder availableOrder = orders.get(position);
                    // Only the first order of the entry decides where the tap leads.
                    Order order = availableOrder.getOrderList().get(0);

                    switch (order.getDeliveryStatus()) {
                        // Status codes that reopen the ongoing delivery
                        case 11:
                        case 13:
                        case 15:
                        case 17:
                        case 19:
                        case 21:
                            activity.goToActiveDelivery(availableOrder.getId(), false);
                            break;

                        // Status code that opens the completed-order screen with its invoice
                        case 25:
                            // Opens the completion screen with both the invoice flag and the
                            // back-to-active-delivery flag set.
                            openCompleteOrder(order, availableOrder.getId(), true, true);
                            break;
                        default:
                            // Any other status shows a label followed by the raw code, for example
                            // the label then " 7" for status 7.
                            Utils.showToast(activity.getResources().getString(R.string.text_delivery_status) + " " + order.getDeliveryStatus(), activity);
                            break;
                    }

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        }
    }

    /**
     * Exactly one of the empty view and the list is visible after each call.
     */
    private void updateEmptyState() {
        if (orders.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            ordersRecycler.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            ordersRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Packs the order and request id into a nested bundle stored under "BUNDLE"; the payment
     * entries are put explicitly as null, and the back flag goes directly on the intent.
     */
    private void openCompleteOrder(Order order, String ID, boolean isToStartInvoice, boolean isToBack) {
        Intent intent = new Intent(activity, CompleteOrderActivity.class);
        Bundle bundle = new Bundle();

        bundle.putBoolean("GO_TO_INVOICE", isToStartInvoice);
        bundle.putParcelable("ORDER_PAYMENT", null);
        bundle.putString("PAYMENT", null);
        bundle.putParcelable("USER_DETAIL", order);
        bundle.putString("request_id", ID);

        intent.putExtra("BUNDLE", bundle);
        intent.putExtra("BACK_TO_ACTIVE_DELIVERY", isToBack);
        startActivity(intent);
        // Applies the slide animation to the transition just started.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Inner class, so it reaches the fragment's host activity and fetch method directly.
     */
    private class OrderStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the progress dialog before starting the fetch.
            Utils.showProgress(activity, false);
            // Same fetch as a swipe; its successful response also stops the refresh spinner.
            fetchActiveOrders();
        }
    }
}
