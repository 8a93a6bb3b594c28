/*
 * Shows bank details in a RecyclerView, one row per entry, with the account holder name, labelled
 * account and routing numbers, and a check icon on the selected entry. Taps go back to the owning
 * BankDetailActivity: the delete icon calls confirmDelete, and a tap anywhere else on the row
 * calls selectBankDetail, each with the entry at the holder's current adapter position. The list
 * is kept by reference, so the activity changes it and then notifies the adapter.
 */
package app.adapters;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.BankDetailActivity;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.BankDetail;
import com.feres.delivery.R;

import app.helpers.Utils;

import java.util.List;

public class BankDetailAdapter extends RecyclerView.Adapter<BankDetailAdapter.BankDetailViewHolder> {

    /**
     * The same list object the activity passed in; binding and click handling both index into it
     * by position.
     */
    private List<BankDetail> bankDetails;
    private BankDetailActivity activity;

    public BankDetailAdapter(BankDetailActivity activity, List<BankDetail> bankDetailArrayList) {
        super();
        this.activity = activity;
        this.bankDetails = bankDetailArrayList;
    }

    @SuppressWarnings("deprecation")
    public static Spanned toSpanned(String strHtml) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(strHtml, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(strHtml);
        }
        return result;
    }

    /**
     * Builds a two-colour HTML line with a grey label and a darker value; a label of Account No
     * and a value of 1234 give <font color=#707070>Account No : </font><font
     * color=#1a1a19>1234</font>.
     */
    private String getFormatedLine(String line, String value) {
        return "<font color=#707070>" + line + " : </font>" + "<font color=#1a1a19>" + value + "</font>";
    }

    @Override
    public void onBindViewHolder(BankDetailViewHolder holder, int position) {

        final BankDetail bankDetail = bankDetails.get(position);

        // The round background is applied on every bind, so recycled rows get it as well.
        Utils.setRoundBackground(activity, holder.accountHolderName);

        holder.accountNumber.setText(toSpanned(getFormatedLine(activity.getResources().getString(R.string.text_account_no), bankDetail.getAccountNumber())));
        holder.accountHolderName.setText(bankDetail.getBankAccountHolderName());
        holder.routingNumber.setText(toSpanned(getFormatedLine(activity.getResources().getString(R.string.text_personal_id_number), bankDetail.getRoutingNumber())));

        // Visibility is set in both directions because a recycled row may still show the icon from
        // an earlier entry.
        holder.selectedIcon.setVisibility(bankDetail.isSelected() ? View.VISIBLE : View.GONE);

    }

    @Override
    public BankDetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bank_detail, viewGroup, false);
        return new BankDetailViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return bankDetails.size();
    }

    protected class BankDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CustomFontTextView accountNumber;
        private ImageView deleteButton;
        private ImageView selectedIcon;
        private CustomFontTextView accountHolderName;
        private CustomFontTextView routingNumber;

        public BankDetailViewHolder(View view) {
            super(view);

            accountNumber = (CustomFontTextView) view.findViewById(R.id.tvBankAccountNumber);
            accountHolderName = (CustomFontTextView) view.findViewById(R.id.tvAccountHolderName);
            deleteButton = (ImageView) view.findViewById(R.id.ivDeleteBankDetail);
            routingNumber = (CustomFontTextView) view.findViewById(R.id.tvRoutingNumber);
            selectedIcon = (ImageView) view.findViewById(R.id.ivSelected);

            // One listener, this holder, serves both the delete icon and the whole row, and
            // onClick tells them apart by view id.
            deleteButton.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ivDeleteBankDetail:
                    activity.confirmDelete(bankDetails.get(getAdapterPosition()));
                    break;
                default:
                    activity.selectBankDetail(bankDetails.get(getAdapterPosition()));
            }
        }
    }
}
