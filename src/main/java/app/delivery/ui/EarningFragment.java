/*
 * Shows one day's delivery earnings for the provider: completed deliveries, tips, delivery price
 * and profit rounded to two places. Today's figures load once the activity is created, and any day
 * up to today can be picked by tapping the date label. Each load posts the token, provider id and
 * date to the daily-earnings endpoint; the callback then shows either the figures card or the
 * empty view, or hides the whole data area on an HTTP error or a failed call. The date dialog's
 * listener reuses the calendar field to format the label for the picked day.
 */
package app.delivery.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AppLogger;
import app.helpers.Utils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import api.ApiClient;

import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.CustomFontTextViewTitle;
import com.veldedor.models.datamodels.Analytic;
import com.veldedor.models.datamodels.EarningData;
import com.veldedor.models.datamodels.ProviderEaring;
import com.veldedor.models.responsemodels.DayEarningResponse;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;
import com.github.mikephil.charting.charts.BarChart;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EarningFragment extends EarningBaseFragment {

    public CustomFontTextView dateText;
    public CustomFontTextView profitText,tipText,priceText;
    CardView dataCard;
    /**
     * Reset by the date listener to the picked day so that its label can be formatted.
     */
    private Calendar calendar;
    private CustomFontTextViewTitle totalText, priceTitleText;
    private RecyclerView orderEarningRecycler, analyticRecycler,ordersListRecycler;
    private LinearLayout emptyLayout, dataLayout, ordersLayout;
    private CustomFontTextViewTitle dayEarningTitle;
    private ArrayList<ArrayList<EarningData>> earningsByDay;
    private ArrayList<Analytic> analytics;
    private List<Object> orderList;
    /**
     * Today's day, zero-based month and year, captured once; nothing else assigns them, so the
     * picker opens on today each time.
     */
    private int day, month, year;
    /**
     * Built in onActivityCreated, before a click on the label can open the dialog that uses it.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener;
    private BarChart chart;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_earning, container, false);
        dateText = root.findViewById(R.id.tvOrderDate);
        profitText=root.findViewById(R.id.total_provider_profit);
        tipText=root.findViewById(R.id.Tip_Payment_Earning);
        priceText=root.findViewById(R.id.PriceDelivery);
        dataCard = root.findViewById(R.id.card_data);
        totalText = root.findViewById(R.id.tvOrderTotal);
        priceTitleText = root.findViewById(R.id.tvPrice);
        orderEarningRecycler = root.findViewById(R.id.rcvOrderEarning);
        analyticRecycler = root.findViewById(R.id.rcvProviderAnalytic);
        ordersListRecycler = root.findViewById(R.id.rcvOrders);
        dataLayout = root.findViewById(R.id.llData);
        emptyLayout = root.findViewById(R.id.ivEmpty);
        ordersLayout = root.findViewById(R.id.total_orders);
        chart = root.findViewById(R.id.barChart);
        dayEarningTitle = root.findViewById(R.id.tvDayEarning);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The chart and its title start hidden.
        chart.setVisibility(View.GONE);
        dayEarningTitle.setVisibility(View.GONE);
        calendar = Calendar.getInstance();
        this.day = calendar.get(Calendar.DATE);
        this.month = calendar.get(Calendar.MONTH);
        this.year = calendar.get(Calendar.YEAR);
        earningsByDay = new ArrayList<>();
        analytics = new ArrayList<>();
        orderList = new ArrayList<>();

        // Loads today's figures first, with the date in the host's US date format.
        loadDailyEarning(activity.apiManager.usDateFormat.format(new Date()));
        dateText.setText(Utils.toOrdinal(Integer.valueOf(activity.apiManager.dayFormat.format(new Date()))) + activity.apiManager.monthYearFormat.format(new Date()));
        // Clicks reach onClick, which opens the date picker.
        dateText.setOnClickListener(this);

        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // clear drops the time fields, so the calendar holds the start of the picked day
                // before formatting.
                calendar.clear();
                calendar.set(year, month, dayOfMonth);
                dateText.setText(Utils.toOrdinal(dayOfMonth) + " " +
                        activity.apiManager.monthYearFormat.format(new Date(calendar.getTimeInMillis())));
                // Built by hand with month + 1 because picker months are zero-based, and with no
                // zero padding: month 2 and day 5 give the year followed by "-3-5".
                loadDailyEarning(year + "-" + (month + 1) + "-" + dayOfMonth);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Only the date label opens the picker.
        if (v.getId() == R.id.tvOrderDate) {
            showDatePicker();
        }
    }

    /**
     * Takes the date as a preformatted string. A JSONException is only logged, and the request is
     * still sent.
     */
    public void loadDailyEarning(String date) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("server_token", activity.preferences.getServerToken());
            requestBody.put("provider_id", activity.preferences.getProviderId());
            requestBody.put("start_date", date);
        } catch (JSONException e) {
            AppLogger.logException(EarningFragment.class.getName(), e);
        }
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.getDailyEarning(ApiClient.toRequestBody(requestBody)).enqueue(new Callback<DayEarningResponse>() {
            @Override
            public void onResponse(Call<DayEarningResponse> call, Response<DayEarningResponse> response) {
                // Dismissed on every response, whatever its branch.
                Utils.dismissProgress();
                // An HTTP error status (no body) shows its message; the other day's figures go.
                if (!activity.apiManager.isResponseSuccessful(response)) {
                    dataLayout.setVisibility(View.GONE);
                } else if (response.body().isSuccess() && !response.body().getProviderEaring().isEmpty()) {
                    dataLayout.setVisibility(View.VISIBLE);
                    dataCard.setVisibility(View.VISIBLE);
                    ordersLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    // Every field is read from the first earnings entry.
                    totalText.setText( "" + response.body().getProviderEaring().get(0).getCompletedDeliveries());
                    tipText.setText("ETB" +response.body().getProviderEaring().get(0).getProviderTipEarning());
                    priceText.setText("ETB" +response.body().getProviderEaring().get(0).getTotalDeliveryPrice());
                    // BigDecimal rounds half-up to two places, so a profit of 12.3456 is shown as
                    // 12.35.
                    Double totalRevenue= new BigDecimal(response.body().getProviderEaring().get(0).getTotalProviderProfit()).setScale(2, RoundingMode.HALF_UP).doubleValue();

                    // The currency prefix has no space, giving for example "ETB12.35".
                    profitText.setText("ETB" +totalRevenue);

                } else {
                    // An error, or a day with no earnings entries: the empty view replaces the
                    // figures until a later load shows them again, and the date label stays so
                    // that another date can be picked.
                    if (!response.body().isSuccess()) {
                        // The error code is shown only for a reported failure; a successful day
                        // with no entries just shows the empty view.
                        Utils.showErrorCode(response.body().getErrorCode(), activity);
                    }
                    dataCard.setVisibility(View.GONE);
                    ordersLayout.setVisibility(View.GONE);
                    // The label stays visible so that another date can still be picked.
                    dateText.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onFailure(Call<DayEarningResponse> call, Throwable t) {
                // The label already shows the new date, so the previous day's figures go.
                AppLogger.log("DAY_RESPONSE", ApiClient.formatError(t.getMessage()));
                dataLayout.setVisibility(View.GONE);
                // The toast uses the server-unreachable message whatever the cause of the failure.
                Utils.showToast(activity.getResources().getString(R.string.msg_server_unreachable), activity);
            }
        });
    }

    /**
     * Opens at the stored day; setMaxDate is the current time, so future days cannot be picked.
     */
    private void showDatePicker() {
        DatePickerDialog datePickerDialog =
                new DatePickerDialog(activity, dateSetListener, year, month, day);
        datePickerDialog.setTitle(getResources().getString(R.string.text_select_from_date));
        datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        datePickerDialog.show();
    }

}
