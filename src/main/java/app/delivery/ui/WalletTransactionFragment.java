/*
 * Lists the provider's wallet requests in a RecyclerView and lets one be opened or cancelled.
 * onActivityCreated sets up the adapter over the transactions list and loads that list from the
 * server. A successful answer replaces the list contents and sorts them by created-at time.
 * openDetail and showCancelDialog are public for the adapter, which is given this fragment.
 * Confirming a cancel posts a status change and, on success, reloads the whole list. The host must
 * be a WalletTransactionActivity, whose preferences and apiManager supply the token, the id and
 * the date formats.
 */
package app.delivery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.AppDataManager;
import api.ApiClient;

import app.adapters.WalletRequestAdapter;
import app.helpers.AppLogger;
import app.helpers.Utils;

import com.veldedor.WalletTransactionActivity;
import com.veldedor.WalletTransactionDetailActivity;
import com.veldedor.component.CustomAlertDialog;
import com.veldedor.models.datamodels.WalletRequestDetail;
import com.veldedor.models.responsemodels.IsSuccessResponse;
import com.veldedor.models.responsemodels.WalletTransactionResponse;
import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletTransactionFragment extends Fragment {

    public static final String TAG = WalletTransactionFragment.class.getSimpleName();
    private WalletTransactionActivity activity;
    private RecyclerView recyclerView;
    private WalletRequestAdapter adapter;
    /**
     * This is the same list object the adapter holds, so each load clears and refills it in place
     * and then notifies the adapter.
     */
    private ArrayList<WalletRequestDetail> transactions;
    private CustomAlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host activity is any other type.
        this.activity = (WalletTransactionActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_transection, container, false);
        recyclerView = view.findViewById(R.id.rcvWalletData);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecyclerView();
        loadTransactions();
    }


    private void setupRecyclerView() {
        this.transactions = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new WalletRequestAdapter(this, transactions);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The detail travels as the "BUNDLE" extra, so WalletRequestDetail has to fit one of Intent's
     * putExtra types.
     */
    public void openDetail(WalletRequestDetail detail) {
        Intent intent = new Intent(activity, WalletTransactionDetailActivity.class);
        intent.putExtra("BUNDLE", detail);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void loadTransactions() {
        Utils.showProgress(activity, false);
        JSONObject data = new JSONObject();
        try {
            data.put("server_token", activity.preferences.getServerToken());
            data.put("id", activity.preferences.getProviderId());
            // The same type value is sent again in cancelRequest.
            data.put("type", 8);
        } catch (JSONException e) {
            AppLogger.logException(TAG, e);
        }

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<WalletTransactionResponse> call = apiService.getWalletTransaction(ApiClient.toRequestBody(data));
        call.enqueue(new Callback<WalletTransactionResponse>() {
            @Override
            public void onResponse(Call<WalletTransactionResponse> call,
                                   Response<WalletTransactionResponse> response) {
                Utils.dismissProgress();
                // If this check fails, the list keeps its previous contents.
                if (activity.apiManager.isResponseSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        transactions.clear();
                        transactions.addAll(response.body().getWalletRequestDetail());
                        // The sort order comes entirely from compareCreatedAt.
                        Collections.sort(transactions, new Comparator<WalletRequestDetail>() {
                            @Override
                            public int compare(WalletRequestDetail o1, WalletRequestDetail o2) {
                                return compareCreatedAt(o1.getCreatedAt(), o2.getCreatedAt());
                            }
                        });
                        adapter.notifyDataSetChanged();
                    } else {
                        Utils.showErrorCode(response.body().getErrorCode(), activity);
                    }
                }
            }

            @Override
            public void onFailure(Call<WalletTransactionResponse> call, Throwable t) {
                AppLogger.handleThrowable(TAG, t);
                Utils.dismissProgress();
            }
        });
    }


    public void showCancelDialog(final String id) {
        // Prevents stacking a second dialog while one is showing. The field keeps the last dialog
        // created.
        if (dialog != null && dialog.isShowing()) return;

        dialog = new CustomAlertDialog(activity, activity.getResources().getString(R.string.text_cancel_wallet_request),
                activity.getResources().getString(R.string.msg_are_you_sure),
                activity.getResources().getString(R.string.text_cancel),
                activity.getResources().getString(R.string.text_ok)) {
            @Override
            public void onLeftClicked() {
                dismiss();
            }

            @Override
            public void onRightClicked() {
                // The request runs asynchronously, so the dialog closes before the answer arrives.
                cancelRequest(id);
                dismiss();
            }
        };

        dialog.show();
    }

    private void cancelRequest(String id) {
        Utils.showProgress(activity, false);
        JSONObject data = new JSONObject();
        try {
            // The body carries the request id with wallet status 5 and the same type used when
            // loading. No server token is sent here.
            data.put("wallet_status", 5);
            data.put("id", id);
            data.put("type", 8);
        } catch (JSONException e) {
            AppLogger.logException(TAG, e);
        }

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<IsSuccessResponse> call = apiService.cancelWithdrawalRequest(ApiClient.toRequestBody(data));
        call.enqueue(new Callback<IsSuccessResponse>() {
            @Override
            public void onResponse(Call<IsSuccessResponse> call,
                                   Response<IsSuccessResponse> response) {
                Utils.dismissProgress();
                if (activity.apiManager.isResponseSuccessful(response)) {
                    if (response.body().isSuccess()) {
                        // On success the whole list is reloaded, so the cancelled request shows
                        // its new state.
                        loadTransactions();
                    } else {
                        Utils.showErrorCode(response.body().getErrorCode(), activity);
                    }
                }
            }

            @Override
            public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                AppLogger.handleThrowable(TAG, t);
                Utils.dismissProgress();
            }
        });
    }

    /**
     * Parses both ISO strings, reformats them with dateTimeFormat and compares the second string
     * to the first. The result is descending string order of the formatted values, which matches
     * newest-first only when that format sorts lexically by time. On a parse failure it logs and
     * returns 0, so the pair counts as equal.
     */
    private int compareCreatedAt(String createdAt, String createdAt1) {
        try {
            AppDataManager apiManager = activity.apiManager;
            DateFormat dateFormatFrom = apiManager.isoDateFormat;
            DateFormat dateFormatTo = apiManager.dateTimeFormat;
            return dateFormatTo.format(dateFormatFrom.parse(createdAt1)).compareTo(dateFormatTo.format(dateFormatFrom.parse(createdAt)));
        } catch (ParseException e) {
            AppLogger.logException(WalletTransactionFragment.class.getName(), e);
        }
        return 0;
    }
}
