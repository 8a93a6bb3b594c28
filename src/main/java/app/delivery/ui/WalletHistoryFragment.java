/*
 * Lists wallet transactions fetched from the server, sorted by creation date, and opens a detail
 * screen when one is tapped. onCreate casts the host to WalletTransactionActivity, whose
 * preferences and apiManager supply the request fields and the date formats. onActivityCreated
 * builds the list and adapter before loading, because the response callback fills that same list
 * in place.
 */
package app.delivery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.WalletHistoryAdapter;
import api.ApiClient;
import app.helpers.AppLogger;
import app.helpers.Utils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import listeners.RecyclerClickListener;
import listeners.RecyclerItemClickListener;

import com.veldedor.Wallet_DetailActivity;
import com.veldedor.WalletTransactionActivity;
import com.veldedor.models.datamodels.WalletHistory;
import com.veldedor.models.responsemodels.WalletHistoryResponse;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletHistoryFragment extends Fragment {

    public static final String TAG = WalletHistoryFragment.class.getSimpleName();
    private WalletTransactionActivity activity;
    private RecyclerView historyList;
    private WalletHistoryAdapter adapter;
    private ArrayList<WalletHistory> transactions;

    /**
     * Parses both ISO timestamps, reformats them with dateTimeFormat and compares the strings with
     * the second argument first, so the sort runs in descending order of those formatted strings.
     * A parse failure is logged and returns 0, so that pair is treated as equal.
     */
    private int compareDates(String orderDate1, String orderDate2) {
        try {

            Date date2 = activity.apiManager.isoDateFormat.parse(orderDate2);
            Date date1 = activity.apiManager.isoDateFormat.parse(orderDate1);
            String two = activity.apiManager.dateTimeFormat.format(date2);
            String one = activity.apiManager.dateTimeFormat.format(date1);
            return two.compareTo(one);

        } catch (ParseException e) {
            AppLogger.logException(WalletHistoryResponse.class.getName(), e);
        }

        return 0;
    }

    /**
     * The user id goes under "id" here. Progress is dismissed on every response, before the
     * success check, and also on failure.
     */
    private void loadWalletHistory() {
        Utils.showProgress(activity, false);
        final JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("server_token", activity.preferences.getServerToken());
            jsonObject.put("id", activity.preferences.getProviderId());
            jsonObject.put("type", 8);
        } catch (JSONException e) {
            AppLogger.logException(TAG, e);
        }

        final Call<WalletHistoryResponse> call = ApiClient.getClient().create(ApiInterface.class)
                .getWalletHistory(ApiClient.toRequestBody(jsonObject));
        call.enqueue(new Callback<WalletHistoryResponse>() {
            @Override
            public void onResponse(Call<WalletHistoryResponse> call, Response<WalletHistoryResponse> response) {
                AppLogger.log("WALLET_HISTORY", ApiClient.toJson(response.body()));
                Utils.dismissProgress();
                if (activity.apiManager.isResponseSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        // The list is cleared, refilled and sorted in place, because the adapter
                        // holds this same list; the notify after the sort shows the final order.
                        transactions.clear();
                        transactions.addAll(response.body().getWalletHistory());

                        Collections.sort(transactions, new Comparator<WalletHistory>() {
                            @Override
                            public int compare(WalletHistory o1, WalletHistory o2) {
                                return compareDates(o1.getCreatedAt(), o2.getCreatedAt());
                            }
                        });

                        adapter.notifyDataSetChanged();
                    } else {
                        Utils.showErrorCode(response.body().getErrorCode(), activity);
                    }
                }
            }

            @Override
            public void onFailure(Call<WalletHistoryResponse> call, Throwable t) {
                AppLogger.handleThrowable(TAG, t);
                Utils.dismissProgress();
            }
        });
    }

    private void openDetail(WalletHistory history) {
        Intent intent = new Intent(activity, Wallet_DetailActivity.class);
        // putExtra with a custom object needs WalletHistory to be Parcelable or Serializable; the
        // detail screen reads it back under "BUNDLE".
        intent.putExtra("BUNDLE", history);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Must run before loadWalletHistory, whose callback uses transactions and adapter. The click
     * listener indexes transactions by row position, which works because the adapter shows the
     * same list in the same order.
     */
    private void setupList() {
        transactions = new ArrayList<>();
        historyList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new WalletHistoryAdapter(this, transactions);
        historyList.setAdapter(adapter);
        historyList.addOnItemTouchListener(new RecyclerItemClickListener(activity, historyList,
                new RecyclerClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        openDetail(transactions.get(position));
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_history, container, false);
        historyList = view.findViewById(R.id.rcvWalletData);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a WalletTransactionActivity, or this cast throws; every later method
        // reads fields from it.
        activity = (WalletTransactionActivity) getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupList();
        loadWalletHistory();
    }
}
