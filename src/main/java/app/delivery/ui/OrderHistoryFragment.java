/*
 * Shows the provider's completed courier orders in a list that can be refreshed, filtered by date
 * and opened into a read-only detail dialog. onCreateView binds the views, and onActivityCreated
 * creates the lists, starts the first fetch and builds the two date listeners. onClick routes the
 * date labels, apply, reset and the toolbar icon. Both fetch methods refill the one degDegOrders
 * list in place and then call updateEmptyState and updateList. The adapter is built on the first
 * update over that same list, so later refills only need notifyDataSetChanged. onStart and onStop
 * add and clear the toolbar filter icon.
 */
package app.delivery.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veldedor.HomeActivity;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.OrderHistory;
import com.veldedor.models.responsemodels.DegDegOrderResponse;
import com.veldedor.models.responsemodels.Request;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;
import com.google.gson.JsonObject;

import api.ApiClient;
import app.adapters.HistoryAdapter;
import app.helpers.AppLogger;
import app.helpers.Utils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import androidx.appcompat.content.res.AppCompatResources;
import listeners.RecyclerClickListener;
import listeners.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeSet;

/**
 * History screen for the provider's completed courier orders. The list shows degDegOrders, filled
 * in place by fetchCompletedOrders and, for a date range, by fetchOrderHistory.
 */
public class OrderHistoryFragment extends HistoryBaseFragment {

    /**
     * Shared by both date listeners, so it holds whichever date was set last; showFromDatePicker
     * reads it as a bound.
     */
    private Calendar calendar;
    /**
     * Today's day, month (zero-based, as Calendar gives it) and year, captured once in
     * onActivityCreated; every picker opens on this date, not on the date picked before.
     */
    private int day;
    private int month;
    private int year;
    /**
     * Local midnight of the chosen day, kept by the listeners; it is only read while the matching
     * selected flag is true.
     */
    private long fromTimeMillis;
    private long toTimeMillis;
    /**
     * These flags decide whether apply sends a date and whether the pickers get a bound from the
     * other side of the range.
     */
    private boolean fromDateSelected;
    private boolean toDateSelected;
    private DatePickerDialog.OnDateSetListener fromDateListener;
    private DatePickerDialog.OnDateSetListener toDateListener;
    private CustomFontTextView applyButton;
    private CustomFontTextView resetButton;
    private CustomFontTextView fromDateView;
    private CustomFontTextView toDateView;
    public LinearLayout dateFilterLayout;
    private ArrayList<Date> dates;
    private TreeSet<Integer> sortedIds;
    private ArrayList<OrderHistory> historyOrders;
    private ArrayList<OrderHistory> orderList;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private HistoryAdapter adapter;
    /**
     * Null or the last dialog built by showOrderDetail; it is used to avoid opening a second
     * dialog over a showing one.
     */
    private Dialog detailDialog;
    private ImageView closeIcon;
    private LinearLayout addressDistanceLayout;
    CustomFontTextView addressTwoView;
    /**
     * The same instance is handed to the adapter, so fetches must clear and refill it rather than
     * assign a new list, or the adapter would keep the old rows.
     */
    private ArrayList<JsonObject> degDegOrders;
    CustomFontTextView itemsView;
    CustomFontTextView viewButton;
    CustomFontTextView descriptionView;
    CustomFontTextView senderNameView;
    CustomFontTextView senderPhoneView;
    CustomFontTextView receiverNameView;
    CustomFontTextView receiverPhoneView;
    CustomFontTextView addressOneView;
    CustomFontTextView dialogTitleView;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_order_history, container, false);
        dateFilterLayout = (LinearLayout) v.findViewById(R.id.llDateFilter);
        applyButton = (CustomFontTextView) v.findViewById(R.id.tvApply);
        resetButton = (CustomFontTextView) v.findViewById(R.id.tvReset);
        fromDateView = (CustomFontTextView) v.findViewById(R.id.tvFromDate);
        toDateView = (CustomFontTextView) v.findViewById(R.id.tvToDate);
        recyclerView = (RecyclerView) v.findViewById(R.id.rcvOrderHistory);
        emptyView = (LinearLayout) v.findViewById(R.id.ivEmpty);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.srlOrdersHistory);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toDateView.setOnClickListener(this);
        fromDateView.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        // The lists are created before fetchCompletedOrders, so its callback has degDegOrders to
        // fill.
        dates = new ArrayList<Date>();
        sortedIds = new TreeSet<Integer>();
        historyOrders = new ArrayList<OrderHistory>();

        orderList = new ArrayList<OrderHistory>();
        degDegOrders = new ArrayList<JsonObject>();
        fetchCompletedOrders();


        calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        fromDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // clear() drops the time of day that getInstance set, so picking the 5th gives
                // 00:00:00.000 on the 5th in the device time zone.
                calendar.clear();
                calendar.set(year, monthOfYear, dayOfMonth);
                fromTimeMillis = calendar.getTimeInMillis();
                fromDateSelected = true;
                // The label uses dateFormat for display, while apply formats the same millis with
                // usDateFormat for the request.
                fromDateView.setText(activity.apiManager.dateFormat.format(calendar.getTime()));
            }
        };
        toDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                calendar.clear();
                calendar.set(year, monthOfYear, dayOfMonth);
                toTimeMillis = calendar.getTimeInMillis();
                toDateSelected = true;
                toDateView.setText(activity.apiManager.dateFormat.format(calendar.getTime()));
            }
        };
        // Pull to refresh reloads the full completed list without dates, whatever range was
        // applied last.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchCompletedOrders();
            }
        });

    }

    /**
     * Asks for the provider's orders with status "complete". Only on success does it replace
     * degDegOrders and refresh the list. The refresh spinner stops on every answer and on a
     * failed call, which the user is told of.
     */
    private void fetchCompletedOrders() {
        // The three-argument Request carries no dates, so the server returns the whole completed
        // history.
        Request request = new Request(activity.preferences.getProviderId(), activity.preferences.getServerToken(), "complete");

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<DegDegOrderResponse> call = api.get_deg_deg_orders_on_provider(request);

        call.enqueue(new Callback<DegDegOrderResponse>() {
            @Override
            public void onResponse(Call<DegDegOrderResponse> call, Response<DegDegOrderResponse> response) {
                // The spinner is stopped before the response is checked, so it also stops for a
                // response that isResponseSuccessful refuses.
                swipeRefreshLayout.setRefreshing(false);
                if (activity.apiManager.isResponseSuccessful(response)) {
                    // isResponseSuccessful clears the progress of a response it refuses.
                    Utils.dismissProgress();

                    // When isSuccess is false, the list, the empty state and the adapter stay as
                    // they were and no message is shown.
                    if (response.body().isSuccess()) {
                        degDegOrders.clear();
                        degDegOrders.addAll(response.body().getDegdegOrders());
                        updateEmptyState();
                        updateList();
                    }
                }
            }

            @Override
            public void onFailure(Call<DegDegOrderResponse> call, Throwable t) {
                AppLogger.handleThrowable(HomeActivity.class.getName(), t);
                swipeRefreshLayout.setRefreshing(false);
                Utils.showToast(activity.getString(R.string.msg_server_unreachable), activity);
            }
        });
    }

    /**
     * The first call sets the layout manager, the adapter over degDegOrders and the row tap
     * listener; later calls only notify. A tapped position indexes degDegOrders directly, which
     * matches the adapter rows because both use the same list.
     */
    private void updateList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            adapter = new HistoryAdapter(activity, this, degDegOrders);
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(activity, recyclerView, new RecyclerClickListener() {
                @Override
                public void onClick(View view, int position) {
                    showOrderDetail(degDegOrders.get(position));
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
            recyclerView.setAdapter(adapter);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity.setToolbarTitle(activity.getResources().getString(R.string.text_history));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvToDate:
                showToDatePicker();
                break;
            case R.id.tvFromDate:
                showFromDatePicker();
                break;
            case R.id.tvReset:
                resetFilter();
                // Reset clears the flags and labels, then fetches with both bounds empty, which
                // brings back the whole history; fetchOrderHistory also closes the panel.
                fetchOrderHistory("", "");
                break;
            case R.id.tvApply:
                // A date not picked (the label still reads from / to) is sent empty, as reset
                // sends both, so that side of the range stays open.
                String fromDate = fromDateSelected ? activity.apiManager.usDateFormat.format(new Date(fromTimeMillis)) : "";
                String toDate = toDateSelected ? activity.apiManager.usDateFormat.format(new Date(toTimeMillis)) : "";
                fetchOrderHistory(fromDate, toDate);
                break;
            // The toolbar's right icon, set in onStart, opens and closes the date panel.
            case R.id.ivToolbarRightIcon:
                toggleFilter();
                break;
        }
    }

    /**
     * The dialog opens on the captured today. With a to-date picked, the maximum is calendar's
     * value, which is the date set last by either listener; otherwise the maximum is the current
     * moment.
     */
    private void showFromDatePicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, fromDateListener, year, month, day);
        datePickerDialog.setTitle(getResources().getString(R.string.text_select_from_date));
        if (toDateSelected) {
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        } else {
            datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        }
        datePickerDialog.show();
    }

    /**
     * The maximum is always now. Once a from-date is picked, it is also the minimum, so with a
     * from-date on the 5th the days before the 5th are disabled.
     */
    private void showToDatePicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, toDateListener, year, month, day);
        datePickerDialog.setTitle(getResources().getString(R.string.text_select_to_date));
        if (fromDateSelected) {
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.getDatePicker().setMinDate(fromTimeMillis);
        } else {
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        datePickerDialog.show();
    }

    /**
     * The icon reflects the panel: the filter icon while it is hidden and the cancel icon while it
     * is shown.
     */
    private void toggleFilter() {
        int res;
        if (dateFilterLayout.getVisibility() == View.VISIBLE) {
            dateFilterLayout.setVisibility(View.GONE);
            res = R.drawable.ic_icon_filter;
        } else {
            dateFilterLayout.setVisibility(View.VISIBLE);
            res = R.drawable.ic_cancel;
        }
        activity.rightIcon.setImageDrawable(AppCompatResources.getDrawable(activity, res));
    }

    /**
     * Sends the date range with the provider credentials. On any valid response it replaces
     * degDegOrders, which is emptied on a server error, then updates the empty state, closes the
     * filter panel and resets the toolbar icon.
     */
    private void fetchOrderHistory(String startDate, String endDate) {
        // The spinner is turned on here because this fetch starts from apply or reset, not from a
        // swipe that would show it itself.
        swipeRefreshLayout.setRefreshing(true);
        Request request = new Request(activity.preferences.getProviderId(), activity.preferences.getServerToken(), "complete", startDate, endDate);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<DegDegOrderResponse> call = apiInterface.get_deg_deg_orders_on_provider(request);
        call.enqueue(new Callback<DegDegOrderResponse>() {
            @Override
            public void onResponse(Call<DegDegOrderResponse> call, Response<DegDegOrderResponse> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (activity.apiManager.isResponseSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        degDegOrders.clear();
                        degDegOrders.addAll(response.body().getDegdegOrders());
                    } else {
                        degDegOrders.clear();
                        Utils.showErrorCode(response.body().getErrorCode(), activity);
                    }
                    updateEmptyState();
                    updateList();
                    // After any valid response the panel closes and the icon goes back to the
                    // filter icon, the same state toggleFilter sets when hiding, so a later toggle
                    // opens the panel again.
                    dateFilterLayout.setVisibility(View.GONE);
                    activity.rightIcon.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_icon_filter));

                }
            }

            @Override
            public void onFailure(Call<DegDegOrderResponse> call, Throwable t) {
                AppLogger.handleThrowable(OrderHistoryFragment.class.getName(), t);
                swipeRefreshLayout.setRefreshing(false);
                Utils.showToast(activity.getString(R.string.msg_server_unreachable), activity);
            }
        });
    }

    /**
     * Exactly one of the empty view and the list is visible, chosen only by whether degDegOrders
     * has any rows.
     */
    private void updateEmptyState() {
        if (degDegOrders.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This resets only the flags and labels. fromTimeMillis and toTimeMillis keep their old
     * values, which apply and the picker bounds use only once a date is picked again.
     */
    private void resetFilter() {
        fromDateSelected = false;
        toDateSelected = false;
        toDateView.setText(getResources().getString(R.string.text_to));
        fromDateView.setText(getResources().getString(R.string.text_from));
    }

    /**
     * The icon set in onStart is removed while the fragment is stopped; onStart sets it again when
     * the fragment returns.
     */
    @Override
    public void onStop() {
        super.onStop();
        activity.rightIcon.setImageDrawable(null);
    }


    @Override
    public void onStart() {
        super.onStart();
        activity.setRightIcon(R.drawable.ic_icon_filter, activity);
    }


    /**
     * Returns at once if this fragment's dialog is already showing. Otherwise it builds a new
     * dialog on each call and rebinds the dialog view fields to it, so those fields always point
     * at the latest dialog.
     */
    public void showOrderDetail(final JsonObject deliveryOrder){
        if (detailDialog != null && detailDialog.isShowing()) {
            return;
        }
        detailDialog = new Dialog(activity);
        detailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
        detailDialog.setContentView(R.layout.dialog_custom_deg_degdelivery_detail);

        // initializing dialog views
        closeIcon = (ImageView) detailDialog.findViewById(R.id.ivClose);
        senderNameView = (CustomFontTextView) detailDialog.findViewById(R.id.tvSenderName);
        senderPhoneView = (CustomFontTextView) detailDialog.findViewById(R.id.tvSenderPhone);
        receiverNameView = (CustomFontTextView) detailDialog.findViewById(R.id.tvReceiverName);
        receiverPhoneView = (CustomFontTextView) detailDialog.findViewById(R.id.tvReceiverPhone);
        itemsView = (CustomFontTextView) detailDialog.findViewById(R.id.tvItems);
        addressOneView = (CustomFontTextView) detailDialog.findViewById(R.id.tvAddressOne_degdeg);
        addressTwoView = (CustomFontTextView) detailDialog.findViewById(R.id.tvAddressTwo_degdeg);
        addressDistanceLayout = (LinearLayout) detailDialog.findViewById(R.id.layout_address_distance);

        // The dialog is set up read-only: the address and items rows are shown with a fixed label,
        // while the view button, the action row and both call icons are hidden.
        addressDistanceLayout.setVisibility(View.VISIBLE);
        itemsView.setText(R.string.text_items_delivered);
        viewButton = (CustomFontTextView) detailDialog.findViewById(R.id.tvView);
        viewButton.setVisibility(View.GONE);
        descriptionView = (CustomFontTextView) detailDialog.findViewById(R.id.tvDescription);
        dialogTitleView = (CustomFontTextView) detailDialog.findViewById(R.id.tvDialogAlertTitle);
        detailDialog.findViewById(R.id.llDegDeg).setVisibility(View.VISIBLE);
        detailDialog.findViewById(R.id.llActions).setVisibility(View.GONE);
        detailDialog.findViewById(R.id.ivCallSender).setVisibility(View.GONE);
        detailDialog.findViewById(R.id.ivCallReceiver).setVisibility(View.GONE);
        detailDialog.findViewById(R.id.llItems).setVisibility(View.VISIBLE);

        // populating the dialog views with data
        senderNameView.setText(deliveryOrder.get("sender_name").getAsString());
        // Each key read here must be present with a non-null value. Gson's get returns null for a
        // missing key, and getAsString on a JSON null throws, either of which would stop the
        // dialog from being built.
        receiverPhoneView.setText(deliveryOrder.get("receiver_phone").getAsString());
        receiverNameView.setText(deliveryOrder.get("receiver_name").getAsString());
        senderPhoneView.setText(deliveryOrder.get("sender_phone").getAsString());
        dialogTitleView.setText(activity.getResources().getString(R.string.text_order_number) + " #" + deliveryOrder.get("unique_id").getAsString());

        // checking if order description is empty
        if (!TextUtils.isEmpty(deliveryOrder.get("description").getAsString())) {
            descriptionView.setText(deliveryOrder.get("description").getAsString());
        } else {
            JsonObject orderDetail = deliveryOrder.get("deg_deg_deliveries").getAsJsonObject();
            descriptionView.setText(orderDetail.get("deliveries_name").getAsString());
        }

        addressOneView.setText(deliveryOrder.get("source_address").getAsString());

        addressTwoView.setText(deliveryOrder.get("dest_address").getAsString());

        // handling close icon clicks
        closeIcon.setVisibility(View.VISIBLE);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDetailDialog();
            }
        });

        // show the detail dialog
        detailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window gets a transparent background and fills the screen, so the layout draws its
        // own card.
        detailDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        detailDialog.setCancelable(true);

        // show is skipped while the host is finishing, since a dialog cannot be attached to a
        // window that is going away.
        if (!activity.isFinishing()) {
            detailDialog.show();
        }

    }

    // method to dismiss the dialog
    public void dismissDetailDialog() {
        if (detailDialog != null && detailDialog.isShowing()) {
            detailDialog.dismiss();
            detailDialog = null;
        }
    }

}
