/*
 * Lists the provider's completed orders grouped under date headers, with an optional from/to date
 * filter and pull-to-refresh. Each fetch posts the date bounds, empty for none, with the provider
 * id and token. A successful reply replaces orderList, which buildDisplayList sorts and expands
 * into displayList with a header entry before each date's orders, recording header indexes in
 * headerPositions. The adapter and header decoration are created once and keep references to those
 * collections, so later fetches refill them in place and only notify. Both date pickers share
 * filterCalendar, and their picks land in millis fields and flags that Apply reads and Reset
 * clears.
 */
package app.delivery.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.OrderHistoryAdapter;
import api.ApiClient;
import app.helpers.AppLogger;
import app.helpers.HeaderDecoration;
import app.helpers.Utils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import androidx.appcompat.content.res.AppCompatResources;
import com.veldedor.HistoryDetailActivity;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.OrderHistory;
import com.veldedor.models.responsemodels.OrderHistoryResponse;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryFragment2 extends HistoryBaseFragment {

    /**
     * Midnight, in the default time zone, of the picked from and to days; they remain after a
     * reset, and only the flags below decide whether Apply uses them.
     */
    private long fromDateMillis, toDateMillis;
    /**
     * True once the matching picker has been confirmed since the last reset; they drive both the
     * Apply request and the picker bounds.
     */
    private boolean fromDateSelected, toDateSelected;
    /**
     * The day the fragment was set up; both pickers always open on it, whatever was picked before.
     */
    private int initialDay, initialMonth, initialYear;
    /**
     * Shared by both pickers: it holds whichever date was confirmed last, and the from picker
     * reads it for its upper bound.
     */
    private Calendar filterCalendar;
    private CustomFontTextView fromDateView, toDateView;
    private RecyclerView recyclerView;
    private CustomFontTextView applyButton, resetButton;
    /**
     * Distinct parsed completion dates, in the order they first appear in the sorted orderList.
     */
    private ArrayList<Date> uniqueDates;
    /**
     * Orders with a header placeholder inserted before each date's group; the adapter keeps this
     * same instance.
     */
    private ArrayList<OrderHistory> displayList;
    private ArrayList<OrderHistory> orderList;
    /**
     * Indexes in displayList that hold header placeholders; a TreeSet keeps them ascending, and
     * the adapter holds this instance.
     */
    private TreeSet<Integer> headerPositions;
    public LinearLayout filterLayout;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout emptyView;
    /**
     * Created on the first build and then reused; a null check on it decides between first-time
     * wiring and a plain refresh.
     */
    private OrderHistoryAdapter orderAdapter;
    private HeaderDecoration itemDecoration;
    private DatePickerDialog.OnDateSetListener fromDateListener, toDateListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity.setToolbarTitle(activity.getResources().getString(R.string.text_history));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_history, container, false);
        filterLayout = rootView.findViewById(R.id.llDateFilter);
        applyButton = rootView.findViewById(R.id.tvApply);
        resetButton = rootView.findViewById(R.id.tvReset);
        fromDateView = rootView.findViewById(R.id.tvFromDate);
        toDateView = rootView.findViewById(R.id.tvToDate);
        recyclerView = rootView.findViewById(R.id.rcvOrderHistory);
        emptyView = rootView.findViewById(R.id.ivEmpty);
        swipeRefresh = rootView.findViewById(R.id.srlOrdersHistory);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fromDateView.setOnClickListener(this);
        toDateView.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        uniqueDates = new ArrayList<>();
        headerPositions = new TreeSet<>();
        displayList = new ArrayList<>();
        orderList = new ArrayList<>();
        // The reply arrives later through the callback, so the calendar and listeners set up below
        // are in place before any render.
        fetchOrders("", "");
        filterCalendar = Calendar.getInstance();
        initialDay = filterCalendar.get(Calendar.DAY_OF_MONTH);
        initialMonth = filterCalendar.get(Calendar.MONTH);
        initialYear = filterCalendar.get(Calendar.YEAR);
        fromDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // clear() before set() zeroes the time fields, so the stored millis is the start
                // of the picked day rather than now's time of day on that date.
                filterCalendar.clear();
                filterCalendar.set(year, month, dayOfMonth);
                fromDateMillis = filterCalendar.getTimeInMillis();
                fromDateSelected = true;
                fromDateView.setText(activity.apiManager.dateFormat.format(filterCalendar.getTime()));
            }
        };
        toDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                filterCalendar.clear();
                filterCalendar.set(year, month, dayOfMonth);
                toDateMillis = filterCalendar.getTimeInMillis();
                toDateSelected = true;
                toDateView.setText(activity.apiManager.dateFormat.format(filterCalendar.getTime()));
            }
        };
        // A pull refresh always loads the unfiltered list, whatever the filter labels show.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchOrders("", "");
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The toolbar's right icon shows the filter glyph while this fragment is started; onStop
        // clears it.
        activity.setRightIcon(R.drawable.ic_icon_filter, activity);
    }

    /**
     * The collections are refilled in place, so an existing adapter needs only the header
     * decoration reset and a data-set notification; the first call wires the layout manager,
     * adapter and decoration.
     */
    private void setupAdapter() {
        buildDisplayList();
        if (orderAdapter != null) {
            itemDecoration.resetHeader();
            orderAdapter.notifyDataSetChanged();
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            orderAdapter = new OrderHistoryAdapter(OrderHistoryFragment2.this, headerPositions, displayList);
            recyclerView.setAdapter(orderAdapter);
            itemDecoration = new HeaderDecoration();
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    /**
     * Rebuilds all three derived collections from orderList. For orders o1 and o2 on day A and o3
     * on day B, displayList becomes [header A, o1, o2, header B, o3] and headerPositions becomes
     * {0, 3}.
     */
    private void buildDisplayList() {
        displayList.clear();
        uniqueDates.clear();
        headerPositions.clear();

        try {
            DateFormat dateFormat = activity.apiManager.dateFormat;
            Calendar formatCalendar = Calendar.getInstance();
            // Sorts orderList itself with compareDates, which also fixes the order in which dates
            // are collected below.
            Collections.sort(orderList, new Comparator<OrderHistory>() {
                public int compare(OrderHistory order, OrderHistory order2) {
                    int dateCompare = compareDates(order.getCompletedAt(), order2.getCompletedAt());
                    return dateCompare;
                }
            });
            Set<Date> dateSet = new HashSet<>();
            for (int i = 0; i < orderList.size(); i++) {
                AppLogger.log(OrderHistoryFragment2.class.getName(), orderList.get(i).getCompletedAt() + "");
                // Set.add returns false for a date already seen, so each distinct parsed date
                // enters uniqueDates once, at its first occurrence.
                if (dateSet.add(dateFormat.parse(orderList.get(i).getCompletedAt()))) {
                    uniqueDates.add(dateFormat.parse(orderList.get(i).getCompletedAt()));
                }
            }
            for (int i = 0; i < uniqueDates.size(); i++) {
                formatCalendar.setTime(uniqueDates.get(i));
                // The header is a bare OrderHistory carrying only the formatted date in
                // completedAt.
                OrderHistory order = new OrderHistory();
                order.setCompletedAt(dateFormat.format(uniqueDates.get(i)));
                displayList.add(order);
                headerPositions.add(displayList.size() - 1);
                // Each date scans the whole orderList and appends orders whose parsed date equals
                // it exactly, so the work grows with dates times orders.
                for (int j = 0; j < orderList.size(); j++) {
                    Calendar dateCalendar = Calendar.getInstance();
                    dateCalendar.setTime(dateFormat.parse(orderList.get(j).getCompletedAt()));
                    if (formatCalendar.getTime().compareTo(dateCalendar.getTime()) == 0)
                        displayList.add(orderList.get(j));
                }
            }
        } catch (ParseException e) {
            AppLogger.logException(OrderHistoryFragment2.class.getName(), e);
        }
    }

    /**
     * Opens the history detail screen for one order id with a slide-in transition; it is public so
     * the adapter can call it.
     */
    public void openOrderDetail(String orderId) {
        Intent intent = new Intent(activity, HistoryDetailActivity.class);
        intent.putExtra("order_id", orderId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void showFromDatePicker() {
        final DatePickerDialog datePickerDialog = new DatePickerDialog(activity, fromDateListener, initialYear, initialMonth, initialDay);
        datePickerDialog.setTitle(getResources().getString(R.string.text_select_from_date));
        // The upper bound is filterCalendar's current date when a to date is set; otherwise it is
        // now.
        if (toDateSelected)
            datePickerDialog.getDatePicker().setMaxDate(filterCalendar.getTimeInMillis());
        else
            datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        datePickerDialog.show();
    }

    private void showToDatePicker() {
        final DatePickerDialog datePickerDialog = new DatePickerDialog(activity, toDateListener, initialYear, initialMonth, initialDay);
        datePickerDialog.setTitle(getResources().getString(R.string.text_select_to_date));
        // The to picker can never go past now, and once a from date is set it cannot go before
        // that day.
        if (fromDateSelected) {
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.getDatePicker().setMinDate(fromDateMillis);
        } else
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    @Override
    public void onClick(View view) {
        // The toolbar icon case toggles the filter panel; the date labels open their pickers;
        // Apply and Reset refetch.
        switch (view.getId()) {
            case R.id.ivToolbarRightIcon:
                toggleFilter();
                break;
            case R.id.tvToDate:
                showToDatePicker();
                break;
            case R.id.tvFromDate:
                showFromDatePicker();
                break;
            case R.id.tvApply:
                // Apply sends both bounds in usDateFormat. A bound not picked since the last reset
                // (its label reads from / to) is sent empty, as reset sends both, so it stays open.
                fetchOrders(fromDateSelected ? activity.apiManager.usDateFormat.format(new Date(fromDateMillis)) : "",
                        toDateSelected ? activity.apiManager.usDateFormat.format(new Date(toDateMillis)) : "");
                break;
            case R.id.tvReset:
                // Reset only clears the flags and labels. The stored millis stay, but a later Apply
                // without new picks sends no dates.
                resetDateFilter();
                fetchOrders("", "");
                break;
        }
    }

    /**
     * Switches the filter panel's visibility and keeps the toolbar icon in step: the filter glyph
     * while hidden, the cancel glyph while shown.
     */
    private void toggleFilter() {
        if (filterLayout.getVisibility() == View.VISIBLE) {
            filterLayout.setVisibility(View.GONE);
            activity.rightIcon.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_icon_filter));
        } else {
            filterLayout.setVisibility(View.VISIBLE);
            activity.rightIcon.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_cancel));
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // Clearing the icon here pairs with onStart setting it, so another screen does not inherit
        // it.
        activity.rightIcon.setImageDrawable(null);
    }

    /**
     * Visibility follows orderList, not displayList, so an empty reply or error reply shows the
     * empty view.
     */
    private void updateEmptyView() {
        if (orderList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the placeholder labels and clears both flags; the pickers then lose their min and
     * max ties to earlier picks.
     */
    private void resetDateFilter() {
        fromDateSelected = false;
        toDateSelected = false;
        toDateView.setText(getResources().getString(R.string.text_to));
        fromDateView.setText(getResources().getString(R.string.text_from));
    }


    /**
     * Parses both strings with isoDateFormat and compares their dateTimeFormat renderings as text,
     * second against first. The result is reversed relative to that text order. A parse failure
     * returns 0, so the two orders count as equal.
     */
    private int compareDates(String firstDate, String secondDate) {
        int dateCompare = 0;
        try {
            DateFormat formatter = activity.apiManager.isoDateFormat;
            DateFormat formatterDate = activity.apiManager.dateTimeFormat;
            String firstDateConverted = formatterDate.format(formatter.parse(secondDate));
            String secondDateConverted = formatterDate.format(formatter.parse(firstDate));
            dateCompare = firstDateConverted.compareTo(secondDateConverted);
        } catch (ParseException e) {
            AppLogger.logException(OrderHistoryFragment2.class.getName(), e);
        }
        return dateCompare;
    }

    /**
     * Empty strings mean no bound; the filter panel is closed and its icon reset only after a
     * reply that passes the activity's check.
     */
    private void fetchOrders(String fromDate, String toDate) {
        swipeRefresh.setRefreshing(true);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("start_date", fromDate);
            jsonObject.put("end_date", toDate);
            jsonObject.put("provider_id", activity.preferences.getProviderId());
            jsonObject.put("server_token", activity.preferences.getServerToken());
        } catch (JSONException e) {
            AppLogger.logException(OrderHistoryFragment2.class.getName(), e);
        }
        Call<OrderHistoryResponse> call = ApiClient.getClient().create(ApiInterface.class).getOrdersHistory(ApiClient.toRequestBody(jsonObject));
        call.enqueue(new Callback<OrderHistoryResponse>() {
            @Override
            public void onResponse(Call<OrderHistoryResponse> call, Response<OrderHistoryResponse> response) {
                // The spinner stops on every answer, and on a failed call.
                swipeRefresh.setRefreshing(false);
                if (activity.apiManager.isResponseSuccessful(response)) {
                    // An error reply still clears the list, so the empty view appears rather than
                    // stale orders.
                    if (response.body().isSuccess()) {
                        orderList.clear();
                        orderList.addAll(response.body().getOrderList());
                    } else {
                        orderList.clear();
                        Utils.showErrorCode(response.body().getErrorCode(), activity);
                    }
                    updateEmptyView();
                    setupAdapter();
                    filterLayout.setVisibility(View.GONE);
                    activity.rightIcon.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_icon_filter));

                }
            }

            @Override
            public void onFailure(Call<OrderHistoryResponse> call, Throwable t) {
                // On a failed call the list and filter panel are left as they were; only the
                // spinner stops and a toast appears.
                AppLogger.handleThrowable(OrderHistoryFragment2.class.getName(), t);
                swipeRefresh.setRefreshing(false);
                Utils.showToast(activity.getString(R.string.msg_server_unreachable), activity);
            }
        });
    }



}
