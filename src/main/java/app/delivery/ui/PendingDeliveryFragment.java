/*
 * Lists the provider's pending delivery orders and reloads them from the server. The host
 * AvailableDeliveryActivity supplies preferences, the API manager, badges and navigation. While
 * the fragment is started, it is the activity's order-status listener and the activity's scheduler
 * runs, so status changes call loadPendingOrders. Each load replaces the contents of the shared
 * orders list with the parsed response, toggles the empty view, and lets setupRecyclerView either
 * build the list once or just notify the adapter. Pulling down on the list also reloads.
 */
package app.delivery.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.AvailableDeliveryAdapter;
import listeners.RecyclerClickListener;
import listeners.RecyclerItemClickListener;

import com.veldedor.AvailableDeliveryActivity;
import com.veldedor.BaseActivity;
import com.veldedor.models.datamodels.AvailableOrder;
import com.veldedor.models.responsemodels.AvailableOrdersResponse;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import app.helpers.AppLogger;
import app.helpers.Utils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class PendingDeliveryFragment extends Fragment implements View.OnClickListener, BaseActivity.OrderStatusListener
{


    private AvailableDeliveryAdapter ordersAdapter;

    /**
     * Created in onActivityCreated and then only cleared and refilled, so the adapter keeps
     * pointing at the same list instance.
     */
    public ArrayList<AvailableOrder> orders;
    private RecyclerView ordersRecyclerView;

    public SwipeRefreshLayout refreshLayout;
    private LinearLayout emptyView;


    private AvailableDeliveryActivity activity;

    public PendingDeliveryFragment()
    {
        // Required empty public constructor
    }


    /**
     * Only one of the empty view and the list is visible at a time, chosen by whether orders holds
     * any entries.
     */
    private void updateEmptyState()
    {
        if (orders.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            ordersRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            ordersRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pending_delivery, container, false);

        ordersRecyclerView = (RecyclerView) view.findViewById(R.id.rcvPendingDelivery);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srlPendingDelivery);
        emptyView = (LinearLayout) view.findViewById(R.id.ivEmpty);

        return view;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The host must be an AvailableDeliveryActivity, or this cast throws.
        activity = (AvailableDeliveryActivity) getActivity();
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Registration and the scheduler are paired with onStop, so status callbacks arrive only
        // while the fragment is started.
        activity.setOrderStatusListener(this);
        activity.startScheduler();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Clearing the listener stops the activity from calling into this fragment once it is no
        // longer visible.
        activity.setOrderStatusListener(null);
        activity.stopScheduler();
    }

    /**
     * The spinner is turned on after the request is queued. The callback turns it off when the
     * call ends.
     */
    @Override
    public void onOrderStatusChanged()
    {
        loadPendingOrders();
        refreshLayout.setRefreshing(true);
    }

    public void loadPendingOrders()
    {

        JSONObject jsonObject = new JSONObject();

        try {
            // The provider id and server token from preferences identify the caller to the
            // pending-orders endpoint.
            jsonObject.put("provider_id", activity.preferences.getProviderId());
            jsonObject.put("server_token", activity.preferences.getServerToken());
        } catch (JSONException e) {
            AppLogger.logException("HOME_FRAGMENT", e);
        }

        AppLogger.log("GET_PENDING_ORDERS", jsonObject.toString());

        ApiClient.getClient().create(ApiInterface.class).getNewOrder(ApiClient.toRequestBody(jsonObject)).enqueue(new Callback<AvailableOrdersResponse>()
        {
            @Override
            public void onResponse(Call<AvailableOrdersResponse> call, Response<AvailableOrdersResponse> response)
            {
                // The list is cleared and refilled in place instead of being replaced, so the
                // adapter built from this list sees the new entries.
                orders.clear();
                orders.addAll(activity.apiManager.parseAvailableOrders(response));
                updateEmptyState();
                setupRecyclerView();
                // Reports the new order count to the activity's badge.
                activity.setBadge(0, orders.size());
                refreshLayout.setRefreshing(false);
                // Both the swipe spinner and any shared progress dialog are cleared once data
                // arrives.
                Utils.dismissProgress();

            }

            @Override
            public void onFailure(Call<AvailableOrdersResponse> call, Throwable t)
            {
                AppLogger.handleThrowable("HOME_FRAGMENT", t);
                // On failure the old orders stay on screen; only the spinner stops.
                refreshLayout.setRefreshing(false);
                Utils.showServerUnreachable(activity);
            }
        });
    }

    /**
     * The adapter, layout manager, divider and touch listener are added once per list view (a view
     * made again for this fragment gets its own, over the current orders list). Later calls just
     * notify, so decorations and listeners never pile up on repeat loads.
     */
    public void setupRecyclerView()
    {
        if (ordersRecyclerView.getAdapter() != null) {
            ordersAdapter.notifyDataSetChanged();
        } else {
            ordersAdapter = new AvailableDeliveryAdapter(activity, orders);
            ordersRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            ordersRecyclerView.setAdapter(ordersAdapter);
            ordersRecyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
            ordersRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(activity, ordersRecyclerView, new RecyclerClickListener()
            {
                @Override
                public void onClick(View view, int position)
                {
                    // The clicked position indexes the same orders list the adapter draws from, so
                    // rows and orders line up.
                    activity.goToActiveDelivery(orders.get(position).getId(), false);
                }

                @Override
                public void onLongClick(View view, int position)
                {

                }
            }));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The list is created here, after the views exist and before onStart starts the scheduler,
        // so it exists before any load can run.
        orders = new ArrayList<AvailableOrder>();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                loadPendingOrders();
            }
        });

        // The first call builds an empty list view, and the first load then fills it through
        // notify.
        setupRecyclerView();
    }
}
