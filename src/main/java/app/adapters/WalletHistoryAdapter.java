/*
 * Lists wallet history entries for WalletHistoryFragment. Each row shows the creation date and
 * time, the entry's unique id, a text chosen by its comment id, and an amount whose sign, colour
 * and currency depend on the wallet status. Status 1 shows a plus sign, the added colour and the
 * to-currency; status 2 shows a minus sign, the deduct colour and the from-currency. Any other
 * status leaves the indicator and amount views as they were. If the timestamp fails to parse, the
 * exception is logged and the rest of that row's bind is skipped.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.CustomFontTextViewTitle;
import com.veldedor.models.datamodels.WalletHistory;
import com.feres.delivery.R;

import api.AppDataManager;
import app.delivery.ui.WalletHistoryFragment;
import app.helpers.AppLogger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.WalletHistoryViewHolder> {

    /**
     * Held by reference; the fragment owns it and notifies the adapter after changes.
     */
    private ArrayList<WalletHistory> walletHistories;
    private WalletHistoryFragment fragment;

    public WalletHistoryAdapter(WalletHistoryFragment fragment, ArrayList<WalletHistory> walletHistories) {
        super();
        this.walletHistories = walletHistories;
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(WalletHistoryViewHolder holder, int position) {

        final WalletHistory history = walletHistories.get(position);
        try {
            // The timestamp is parsed once and then reused for both the short date and the 12-hour
            // time below.
            Date date = AppDataManager.getInstance().isoDateFormat.parse(history.getCreatedAt());
            holder.transactionDate.setText(AppDataManager.getInstance().shortDateFormat.format(date));

            holder.transactionTime.setText(AppDataManager.getInstance().time12Format.format(date));

            // For example, a unique id of 57 gives the text_id string followed by " 57".
            String withdrawalId = fragment.getResources().getString(R.string.text_id) + " " + history.getUniqueId();
            holder.withdrawalId.setText(withdrawalId);

            holder.transactionState.setText(getCommentText(history.getWalletCommentId()));


            // Only statuses 1 and 2 touch the indicator colour and the amount text. Any other
            // value leaves both as a recycled row had them.
            switch (history.getWalletStatus()) {
                case 1:
                    holder.statusIndicator.setBackgroundColor(androidx.core.content.res.ResourcesCompat.getColor(fragment.getResources(), R.color.color_app_wallet_added, null));
                    holder.transactionAmount.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(fragment.getResources(), R.color.color_app_wallet_added, null));
                    // Both the text colour and the indicator come from the same resource. The text
                    // is, for example, "+" plus the price-formatted added amount plus " USD".
                    holder.transactionAmount.setText("+" + AppDataManager.getInstance().priceFormat.format(history.getAddedWallet()) + " " + history.getToCurrencyCode());

                    break;
                case 2:
                    holder.statusIndicator.setBackgroundColor(androidx.core.content.res.ResourcesCompat.getColor(fragment.getResources(), R.color.color_app_wallet_deduct, null));
                    holder.transactionAmount.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(fragment.getResources(), R.color.color_app_wallet_deduct, null));
                    // The minus sign comes only from the prefix; the value is the same
                    // getAddedWallet amount, and the currency comes from the from-side code.
                    holder.transactionAmount.setText("-" + AppDataManager.getInstance().priceFormat.format(history.getAddedWallet()) + " " + history.getFromCurrencyCode());
                    break;
            }

        } catch (ParseException e) { AppLogger.logException(WalletHistoryAdapter.class.getName(), e); }
    }

    /**
     * Maps comment ids 1 through 8 to their status strings. Any other id, including 0, shows "NA".
     */
    private String getCommentText(int commentId) {
        switch (commentId) {
            case 1:
                return fragment.getResources().getString(R.string.text_wallet_status_added_by_admin);

            case 2:
                return fragment.getResources().getString(R.string.text_wallet_status_added_by_card);

            case 3:
                return fragment.getResources().getString(R.string.text_wallet_status_added_by_referral);

            case 4:
                return fragment.getResources().getString(R.string.text_wallet_status_order_charged);

            case 5:
                return fragment.getResources().getString(R.string.text_wallet_status_order_refund);

            case 6:
                return fragment.getResources().getString(R.string.text_wallet_status_order_profit);

            case 7:
                return fragment.getResources().getString(R.string.text_wallet_status_order_cancellation_charge);

            case 8:
                return fragment.getResources().getString(R.string.text_wallet_status_wallet_request_charge);
        }
        return "NA";
    }

    @Override
    public WalletHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wallet_history, viewGroup, false);
        // Rows are inflated from item_wallet_history with attachToRoot false.
        return new WalletHistoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return walletHistories.size();
    }

    protected class WalletHistoryViewHolder extends RecyclerView.ViewHolder {

        CustomFontTextView withdrawalId, transactionDate, transactionTime;
        CustomFontTextViewTitle transactionAmount, transactionState;
        View statusIndicator;
        ImageView transactionTypeIcon;

        /**
         * All row views are looked up once per holder, so binding reuses them without further
         * lookups.
         */
        public WalletHistoryViewHolder(View view) {
            super(view);
            withdrawalId = (CustomFontTextView) view.findViewById(R.id.tvWithdrawalID);
            transactionAmount = (CustomFontTextViewTitle) view.findViewById(R.id.tvTransactionAmount);
            transactionDate = (CustomFontTextView) view.findViewById(R.id.tvTransactionDate);
            transactionState = (CustomFontTextViewTitle) view.findViewById(R.id.tvTransactionState);
            transactionTypeIcon = (ImageView) view.findViewById(R.id.ivTransactionType);
            transactionTime = (CustomFontTextView) view.findViewById(R.id.tvTransactionTime);
            statusIndicator = view.findViewById(R.id.ivWalletStatus);
        }
    }
}
