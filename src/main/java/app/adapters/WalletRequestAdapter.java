/*
 * Lists wallet withdrawal requests for WalletTransactionFragment. Each row shows the date and
 * time, the request id, an amount in the admin currency, a status text, a cash or bank icon, and a
 * cancel action. Tapping the product area calls fragment.openDetail with the request, and tapping
 * cancel calls fragment.showCancelDialog with its id. Both look the request up by the holder's
 * current position and do nothing while it has none. Statuses 3 and 4 show the approved amount
 * instead of the requested one, and statuses 3, 4 and 5 hide the cancel action.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.CustomFontTextViewTitle;
import com.veldedor.models.datamodels.WalletRequestDetail;
import com.feres.delivery.R;

import api.AppDataManager;
import app.delivery.ui.WalletTransactionFragment;
import app.helpers.AppLogger;
import androidx.appcompat.content.res.AppCompatResources;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class WalletRequestAdapter extends RecyclerView.Adapter<WalletRequestAdapter.WalletRequestViewHolder> {

    /**
     * Held by reference, and clicks read it at tap time, so the fragment's changes are seen as
     * soon as the adapter is notified.
     */
    private ArrayList<WalletRequestDetail> walletRequests;
    private WalletTransactionFragment fragment;

    public WalletRequestAdapter(WalletTransactionFragment fragment, ArrayList<WalletRequestDetail> walletRequests) {
        super();
        this.walletRequests = walletRequests;
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(WalletRequestViewHolder holder, int position) {


        WalletRequestDetail detail = walletRequests.get(position);
        try {
            // The creation timestamp is parsed once; a ParseException skips the rest of this bind
            // and is logged.
            Date date = AppDataManager.getInstance().isoDateFormat.parse(detail.getCreatedAt());
            holder.transactionDate.setText(AppDataManager.getInstance().shortDateFormat.format(date));
            holder.transactionTime.setText(AppDataManager.getInstance().time12Format.format(date));

            String withdrawalId = fragment.getResources().getString(R.string.text_id) + " " + detail.getUniqueId();
            holder.withdrawalId.setText(withdrawalId);

            // Statuses 3 and 4 take the approved amount and all others the requested one. For
            // example, a request for 100 approved at 80 shows 80 at status 4 and 100 at status 2,
            // followed by the admin currency code.
            String amount =
                    AppDataManager.getInstance().priceFormat.format((detail.getWalletStatus() == 4 || detail.getWalletStatus() == 3) ? detail.getApprovedRequestedWalletAmount() : detail.getRequestedWalletAmount())
                            + " " + detail.getAdminCurrencyCode();

            holder.amount.setText(amount);
            holder.transactionState.setText(getStatusText(detail.getWalletStatus()));

            // The icon is reset on every bind in both branches, so a recycled row never keeps the
            // other payment icon.
            if (detail.isPaymentModeCash()) {
                holder.transactionTypeIcon.setImageDrawable(AppCompatResources.getDrawable(fragment.getContext(), R.drawable.ic_cash_2));
            } else {
                holder.transactionTypeIcon.setImageDrawable(AppCompatResources.getDrawable(fragment.getContext(), R.drawable.ic_bank_building_24dp));

            }
            // The cancel action is hidden for statuses 5, 3 and 4 and shown for every other
            // status, including 1 and 2 and any unknown code.
            if ((detail.getWalletStatus() == 5) || (detail.getWalletStatus() == 3) || (detail.getWalletStatus() == 4)) {
                holder.cancelButton.setVisibility(View.GONE);
            } else {
                holder.cancelButton.setVisibility(View.VISIBLE);
            }


        } catch (ParseException e) { AppLogger.logException(WalletHistoryAdapter.class.getName(), e); }


    }

    /**
     * Maps statuses 1 through 5 to display strings. Any other value shows "NA".
     */
    private String getStatusText(int wallet_status) {
        switch (wallet_status) {
            case 1:
                return fragment.getResources().getString(R.string.text_wallet_status_created);

            case 2:
                return fragment.getResources().getString(R.string.text_wallet_status_accepted);

            case 3:
                return fragment.getResources().getString(R.string.text_wallet_status_transferred);

            case 4:
                return fragment.getResources().getString(R.string.text_wallet_status_completed);

            case 5:
                return fragment.getResources().getString(R.string.text_wallet_status_cancelled);
        }
        return "NA";
    }

    @Override
    public WalletRequestViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Rows are inflated from item_wallet_transection with attachToRoot false.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wallet_transection, viewGroup, false);
        return new WalletRequestViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return walletRequests.size();
    }

    /**
     * The holder is its own click listener and is registered once in the constructor rather than
     * on each bind, so the row is resolved by position at the moment of the tap.
     */
    protected class WalletRequestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CustomFontTextView withdrawalId, transactionDate, transactionTime, cancelButton;
        CustomFontTextViewTitle amount, transactionState;
        LinearLayout productLayout;
        ImageView transactionTypeIcon;

        public WalletRequestViewHolder(View view) {
            super(view);
            withdrawalId = (CustomFontTextView) view.findViewById(R.id.tvWithdrawalID);
            amount = (CustomFontTextViewTitle) view.findViewById(R.id.tvTransactionAmount);
            transactionDate = (CustomFontTextView) view.findViewById(R.id.tvTransactionDate);
            transactionState = (CustomFontTextViewTitle) view.findViewById(R.id.tvTransactionState);
            transactionTypeIcon = (ImageView) view.findViewById(R.id.ivTransactionType);
            cancelButton = (CustomFontTextView) view.findViewById(R.id.tvCancelWalletRequest);
            transactionTime = (CustomFontTextView) view.findViewById(R.id.tvTransactionTime);
            productLayout = (LinearLayout) view.findViewById(R.id.llProduct);
            // Only these two views get the listener, so taps elsewhere on the row do nothing.
            cancelButton.setOnClickListener(this);
            productLayout.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            // getAdapterPosition returns NO_POSITION (-1) while the list is being updated; such a
            // tap is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The view id picks the action, and ids other than these two are ignored.
            switch (view.getId()) {
                case R.id.llProduct:
                    fragment.openDetail(walletRequests.get(getAdapterPosition()));
                    break;
                case R.id.tvCancelWalletRequest:
                    // Only the request's id is passed on, not the whole detail object.
                    fragment.showCancelDialog(walletRequests.get(getAdapterPosition()).getId());
                    break;
            }
        }
    }
}
