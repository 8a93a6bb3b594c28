/*
 * Lists countries in a RecyclerView, each row showing a phone code next to the country name. The
 * adapter holds the caller's list by reference and keeps no selection or click state, so any tap
 * handling sits outside it.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.Countries;
import com.feres.delivery.R;

import java.util.ArrayList;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {

    private ArrayList<Countries> countries;

    public CountryAdapter(ArrayList<Countries> countries){
        this.countries = countries;
    }


    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
            // Both values come from the same Countries entry and are set on every bind, so a
            // recycled row is fully overwritten.
            holder.codeText.setText(countries.get(position).getCountryPhoneCode());
            holder.nameText.setText(countries.get(position).getCountryName());
    }

    @NonNull
    @Override
    public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_code , parent , false);
        return new CountryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    protected class CountryViewHolder extends RecyclerView.ViewHolder {

        CustomFontTextView codeText , nameText;

        public CountryViewHolder(View view) {
            super(view);
            // Both views are looked up once per holder and reused across binds.
            codeText = view.findViewById(R.id.tvCountryCodeDigit);
            nameText = view.findViewById(R.id.tvItemCountryName);
        }
    }
}
