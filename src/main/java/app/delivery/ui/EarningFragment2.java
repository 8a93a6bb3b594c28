/*
 * Shows a delivery provider's earnings for one week, with totals in a data card and a bar chart
 * that has one bar per day, and lets the user pick another week. onCreateView binds the views.
 * onActivityCreated then creates the shared chartItems list, configures the chart and loads the
 * current week. loadEarnings posts the range to the daily-earning endpoint and, on success, fills
 * the totals and replaces chartItems, which both the axis formatter and the bar tap listener read
 * by bar index. Tapping the date header opens a week picker that calls loadEarnings again, and
 * tapping a bar switches the pager to page 0 and loads that day there.
 */
package app.delivery.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;

import app.adapters.WeekAdapter;
import app.helpers.AppLogger;
import app.helpers.Utils;
import app.helpers.WeekHelper;

import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.CustomFontTextViewTitle;
import com.veldedor.models.datamodels.Analytic;
import com.veldedor.models.datamodels.EarningData;
import com.veldedor.models.responsemodels.DayEarningResponse;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import listeners.RecyclerClickListener;
import listeners.RecyclerItemClickListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class EarningFragment2 extends EarningBaseFragment {
    public CustomFontTextView dateText,profitText, tipText, deliveryText;
    private CustomFontTextViewTitle priceTitle;
    private BarChart chart;
    /**
     * Holds the Analytic items of the last successful load, in server order. Bar x positions are
     * indices into this list, so it must be refilled together with the chart data for labels and
     * taps to match the bars.
     */
    private List<Object> chartItems;
    private CustomFontTextViewTitle totalText;
    private RecyclerView earningRecycler;
    private RecyclerView analyticRecycler;
    private CustomFontTextViewTitle ordersTitle;
    private WeekHelper weekHelper;
  private     ArrayList<ArrayList<EarningData>> weeklyEarnings;
        private ArrayList<Analytic> analyticList;
    private LinearLayout dataLayout,ordersLayout;
    private LinearLayout emptyLayout;
    private CustomFontTextViewTitle dayEarningTitle;
    CardView dataCard;

    /**
     * Turns an x-axis value into a label by rounding it to an index into chartItems and formatting
     * that item's title. The chart passed in is stored, but the label comes only from chartItems.
     */
    private class AnalyticAxisFormatter implements IAxisValueFormatter {
        private BarLineChartBase<?> chart;
        public AnalyticAxisFormatter(BarLineChartBase<?> chart) {
            this.chart = chart;
        }
        @Override
        public String getFormattedValue(float value, AxisBase axis) {

            AppLogger.log("VALUE",""+value);
            Analytic analytic = null;
            // values past the last item fall back to the last item
            if(Math.round(value)>chartItems.size()-1){
                // The index expression reduces to chartItems.size()-1: with 7 items and value 8.4,
                // round gives 8 and 8-(8-6) = 6.
                analytic = (Analytic) chartItems.get(Math.round(value)-(Math.round(value)-(chartItems.size()-1)));
            }else{
                analytic = (Analytic) chartItems.get(Math.round(value));
            }
            return formatDisplayDate(analytic.getTitle());
        }
    }

    /**
     * Parses an ISO date string with the activity's isoDateFormat and reformats it with the
     * pattern " d MMM" in US locale, which gives a leading space, an unpadded day number and a
     * three-letter month. On ParseException it logs and returns an empty string, so that bar gets
     * no label.
     */
    private String formatDisplayDate(String strDate) {
        SimpleDateFormat dateFormatTo = new SimpleDateFormat(" d MMM", Locale.US);
        try {
            return dateFormatTo.format(activity.apiManager.isoDateFormat.parse(strDate));
        } catch (ParseException e) {
            AppLogger.logException(EarningFragment2.class.getSimpleName(), e);
        }
        return "";
    }
    /**
     * Shows the range in the header, then requests earnings for it. The request sends the dates
     * formatted with usDateFormat, while the header uses dateFormat.
     */
    private void loadEarnings(Date startDate, Date endDate) {
        // The header text is set before the request is sent, so it shows the new range even if the
        // load then fails.
        String dateStart = activity.apiManager.dateFormat.format(startDate);
        String dateEnd = activity.apiManager.dateFormat.format(endDate);
        dateText.setText(dateStart + " - " + dateEnd);

        // The progress indicator is dismissed first thing in both onResponse and onFailure.
        Utils.showProgress(activity, false);
        JSONObject data = new JSONObject();
        try {
            data.put("server_token", activity.preferences.getServerToken());
            data.put("provider_id", activity.preferences.getProviderId());
            data.put("start_date", activity.apiManager.usDateFormat.format(startDate));
            data.put("end_date", activity.apiManager.usDateFormat.format(endDate));
        } catch (JSONException e) {
            AppLogger.logException(EarningFragment2.class.getName(), e);
        }

        // Retrofit's Android callback executor delivers onResponse and onFailure on the main
        // thread, which is why they update views directly.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<DayEarningResponse> call = apiService.getDailyEarning(ApiClient.toRequestBody(data));
        call.enqueue(new Callback<DayEarningResponse>() {
            @Override
            public void onResponse(Call<DayEarningResponse> call, Response<DayEarningResponse> response) {
                Utils.dismissProgress();

                // An HTTP error status (no body) shows its message; the other week's figures go.
                // Only the first element of the provider earnings list is read.
                if (!activity.apiManager.isResponseSuccessful(response)) {
                    dataLayout.setVisibility(View.GONE);
                } else if (response.body().isSuccess() && !response.body().getProviderEaring().isEmpty()) {
                    dataLayout.setVisibility(View.VISIBLE);
                    dataCard.setVisibility(View.VISIBLE);
                    ordersLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    // The totals are read from index 0 of the earnings list, which is known to be
                    // non-empty on this branch.
                    totalText.setText("" +  response.body().getProviderEaring().get(0).getCompletedDeliveries());
                    tipText.setText("ETB" + response.body().getProviderEaring().get(0).getProviderTipEarning());
                    final BigDecimal deliveryprice = new BigDecimal(response.body().getProviderEaring().get(0).getTotalDeliveryPrice());
                    // The value is rounded to two places half-up and then turned into a double, so
                    // trailing zeros drop: 20.10 shows as "ETB20.1", and 7.126 becomes 7.13.
                    final Double roundedDeliveryPrice = deliveryprice.setScale(2, RoundingMode.HALF_UP).doubleValue();
                    deliveryText.setText("ETB" + roundedDeliveryPrice);
                    final BigDecimal profit = new BigDecimal(response.body().getProviderEaring().get(0).getTotalProviderProfit());
                    final Double roundedProfit = profit.setScale(2, RoundingMode.HALF_UP).doubleValue();
                    profitText.setText("ETB" + roundedProfit);
                    // One bar per day of the answer, at x = its index in chartItems.
                    chartItems.clear();
                    chartItems.addAll(response.body().getProviderAnalytic());
                    ArrayList<BarEntry> entries = new ArrayList<>();
                    for (int i = 0; i < chartItems.size(); i++) {
                        // The entries are rebuilt from scratch on each load, which keeps the bar
                        // count equal to chartItems.size(); the tap listener relies on this.
                        // Values are narrowed to float for the chart.
                        entries.add(new BarEntry(i, (float) ((Analytic) chartItems.get(i)).getValue()));
                    }
                    // setData replaces the previous week's bars. The dataset label is the
                    // daily-earning string, but the legend is disabled in setupChart.
                    chart.setData(new BarData(new BarDataSet(entries, getString(R.string.text_daily_earning))));

                } else {

                    // Only an unsuccessful body shows an error code. A successful body with an
                    // empty earnings list reaches the empty state with no message.
                    if (!response.body().isSuccess()) {
                        Utils.showErrorCode(response.body().getErrorCode(), activity);
                    }
                    // On an error response, or a range with no earnings entries, the data card
                    // and orders section are hidden until a later load and the empty-state layout
                    // is shown; the date header stays so that another week can be picked.
                    dataCard.setVisibility(View.GONE);
                    ordersLayout.setVisibility(View.GONE);
                    dateText.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<DayEarningResponse> call, Throwable t) {
                AppLogger.handleThrowable(EarningFragment2.class.getName(), t);
                Utils.dismissProgress();
                // The header already shows the new range, so the previous week's figures go.
                dataLayout.setVisibility(View.GONE);
                Utils.showToast(activity.getResources().getString(R.string.msg_server_unreachable), activity);
            }
        });
    }

    /**
     * Configures the chart once, before any data arrives: no zoom, scaling or description, value
     * labels above the bars, and a tap on a bar opens that day.
     */
    private void setupChart() {
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.getDescription().setEnabled(false);
        // MPAndroidChart draws value labels only while fewer than this many entries are visible.
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setScaleEnabled(false);
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // e.getX() is the index set in loadEarnings, so rounding maps the tapped bar back
                // to its Analytic item.
                Analytic analytic = (Analytic) chartItems.get(Math.round(e.getX()));
                openDayEarning(analytic.getTitle());
            }

            @Override
            public void onNothingSelected() {

            }
        });


        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // With a granularity of 1, labels fall only on whole indices, and a count of 7 gives one
        // label per day of a week.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        xAxis.setValueFormatter(new AnalyticAxisFormatter(chart));

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(8, false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = chart.getAxisRight();
        // The right axis and the legend are disabled, so their other settings here take effect
        // only if they are re-enabled.
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f);

        Legend l = chart.getLegend();
        l.setEnabled(false);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);

    }

    /**
     * Opens a dialog listing the weeks of a year from WeekHelper, starting with the current year.
     * The year arrows replace the list in place, and the right button loads the selected week.
     */
    private void showWeekPicker() {

        // This is the same list object the adapter holds, so changing the year clears and refills
        // it and then calls notifyDataSetChanged.
        final ArrayList weeks = new ArrayList<>();

        final Calendar calendar = Calendar.getInstance();
        // calendar tracks the year on screen, while today stays fixed as the reference for both
        // year bounds.
        final Calendar today = Calendar.getInstance();
        weeks.addAll(weekHelper.getWeeksOfYear(calendar.get(Calendar.YEAR)));
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_calender_weekly);
        RecyclerView rcvCalender = dialog.findViewById(R.id.rcvCalender);
        rcvCalender.setLayoutManager(new LinearLayoutManager(activity));
        final WeekAdapter adapter = new WeekAdapter(activity, weeks);
        rcvCalender.setAdapter(adapter);

        rcvCalender.addOnItemTouchListener(new RecyclerItemClickListener(activity, rcvCalender,
                new RecyclerClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        adapter.selectWeek(position);
                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));
        final CustomFontTextView year = dialog.findViewById(R.id.tvYear);
        year.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        dialog.findViewById(R.id.ivMax).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int y = calendar.get(Calendar.YEAR) + 1;
                // Upper bound: the year shown can rise only as far as the current year.
                if (y <= today.get(Calendar.YEAR)) {
                    calendar.set(Calendar.YEAR, y);
                    year.setText(String.valueOf(calendar.get(Calendar.YEAR)));
                    weeks.clear();
                    weeks.addAll(weekHelper.getWeeksOfYear(y));
                    adapter.notifyDataSetChanged();
                }
            }
        });
        dialog.findViewById(R.id.ivMin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int y = calendar.get(Calendar.YEAR) - 1;
                // Lower bound: y must be greater than the current year minus 3, so the oldest
                // reachable year is two before the current one.
                if (y > today.get(Calendar.YEAR) - 3) {
                    calendar.set(Calendar.YEAR, y);
                    year.setText(String.valueOf(calendar.get(Calendar.YEAR)));
                    weeks.clear();
                    weeks.addAll(weekHelper.getWeeksOfYear(y));
                    adapter.notifyDataSetChanged();
                }
            }
        });
        dialog.findViewById(R.id.btnDialogAlertRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedWeek is checked for null before use. The first two dates of
                // getParticularDate are passed to loadEarnings as the start and end of the range.
                if (adapter.getSelectedWeek() != null) {
                    ArrayList<Date> dates = adapter.getSelectedWeek().getParticularDate();
                    loadEarnings(dates.get(0), dates.get(1));
                    dialog.dismiss();
                } else {
                    Utils.showToast(activity.getResources().getString(R.string.msg_plz_select_date), activity);
                }
            }
        });
        dialog.findViewById(R.id.btnDialogAlertLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The dialog cannot be cancelled, so only its two buttons close it.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Moves to the daily earnings page at pager position 0, which must hold an EarningFragment.
     * Dates that are not strictly before the current moment are ignored.
     */
    private void openDayEarning(String strDate) {
        EarningFragment fragment = (EarningFragment) activity.adapter.getItem(0);
        try {
            Date date = activity.apiManager.isoDateFormat.parse(strDate);
            if (date.before(new Date())) {

                // The day page receives the date in usDateFormat, the same format that
                // loadEarnings sends to the server.
                fragment.loadDailyEarning(activity.apiManager.usDateFormat.format(date));

                String day = activity.apiManager.dayFormat.format(date);
                // The dayFormat text is parsed with Integer.valueOf for toOrdinal, so it must be
                // digits only. A NumberFormatException is not caught by the ParseException handler
                // below.
                fragment.dateText.setText(Utils.toOrdinal(Integer.valueOf(day)) + " " + activity.apiManager.monthYearFormat.format(date));
                activity.viewPager.setCurrentItem(0);
            }
        } catch (ParseException e) {
            AppLogger.logException(EarningFragment2.class.getName(), e);
        }
    }

    /**
     * Runs after onCreateView, so the bound views exist. chartItems must be created before
     * setupChart installs the formatter and listener that read it, and before loadEarnings fills
     * it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        weekHelper = new WeekHelper();
        ordersTitle.setText(activity.getResources().getString(R.string.text_daily_earning));
        ordersTitle.setVisibility(View.GONE);
        dayEarningTitle.setVisibility(View.GONE);
        weeklyEarnings = new ArrayList<>();
        analyticList = new ArrayList<>();
        chartItems = new ArrayList<>();
        dateText.setOnClickListener(this);
        // This shows today's date until loadEarnings replaces it with the week range.
        dateText.setText(activity.apiManager.dateFormat.format(new Date()));
        setupChart();
        // The first two dates of the current week are used as the start and end of the initial
        // load.
        ArrayList<Date> dates = weekHelper.getCurrentWeek();
        loadEarnings(dates.get(0), dates.get(1));


    }

    @Override
    public void onClick(View v) {
        // Only the date header has this fragment as its click listener here, and it opens the week
        // picker.
        if (v.getId() == R.id.tvOrderDate) {
            showWeekPicker();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binds the fields from fragment_earning. They stay null until this runs, and
        // onActivityCreated depends on them.
        View root = inflater.inflate(R.layout.fragment_earning, container, false);
        dateText = root.findViewById(R.id.tvOrderDate);
        dataCard = root.findViewById(R.id.card_data);
        totalText = root.findViewById(R.id.tvOrderTotal);
        tipText = root.findViewById(R.id.Tip_Payment_Earning);
        profitText = root.findViewById(R.id.total_provider_profit);
        deliveryText = root.findViewById(R.id.PriceDelivery);
        priceTitle = root.findViewById(R.id.tvPrice);
        earningRecycler = root.findViewById(R.id.rcvOrderEarning);
        analyticRecycler = root.findViewById(R.id.rcvProviderAnalytic);
        ordersTitle = root.findViewById(R.id.tvOrdersTitle);
        // The payment row of this layout is always hidden in the weekly view.
        root.findViewById(R.id.llOrderPayment).setVisibility(View.GONE);
        dataLayout = root.findViewById(R.id.llData);
       ordersLayout = root.findViewById(R.id.total_orders);
       emptyLayout = root.findViewById(R.id.ivEmpty);

        chart = root.findViewById(R.id.barChart);

        dayEarningTitle = root.findViewById(R.id.tvDayEarning);

        return root;
    }
}
