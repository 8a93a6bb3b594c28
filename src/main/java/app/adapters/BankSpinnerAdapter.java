/*
 * Feeds a list of BankDetail entries to a spinner, using one row layout for both the closed
 * spinner and its drop-down list. Each row shows the entry's account number.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldedor.WithdrawalActivity;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.BankDetail;
import com.feres.delivery.R;

import java.util.List;

public class BankSpinnerAdapter extends ArrayAdapter{

    private WithdrawalActivity activity;
    private List <BankDetail> banks;
    private LayoutInflater inflater;

    public BankSpinnerAdapter(WithdrawalActivity activity, int resourceId, List<BankDetail> data){
        super(activity, resourceId, data);

        this.activity = activity;
        this.banks = data;
        // The inflater is fetched once from the activity and reused by every inflateItem call.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Always inflates a fresh item_spinner_bank row, so the view offered for reuse is not used;
     * the account number of the entry at position in banks goes into the tvBankName text view.
     */
    public View inflateItem(int position, View view, ViewGroup parent){
        view = inflater.inflate(R.layout.item_spinner_bank, parent, false);

        BankDetail bank = banks.get(position);
        CustomFontTextView  tvBankName  = view.findViewById(R.id.tvBankName);
        tvBankName.setText(bank.getAccountNumber());

        return view;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        return inflateItem(position , view , parent);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View view, @NonNull ViewGroup parent) {
        return inflateItem(position, view, parent);
    }
}
