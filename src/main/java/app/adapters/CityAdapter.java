/*
 * Lists city names in a RecyclerView, one row per Cities entry, showing the value from
 * getCityNickName. The list is the caller's own reference, so changes to it show only after the
 * caller notifies the adapter.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.Cities;
import com.feres.delivery.R;

import java.util.ArrayList;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {

    private ArrayList<Cities> cities;

    public CityAdapter(ArrayList<Cities> cityArrayList){
        this.cities = cityArrayList;
    }


    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        // Only the nickname is bound; rows have no click handling.
        holder.nameText.setText(cities.get(position).getCityNickName());
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_name , parent , false);
        return new CityViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    protected class CityViewHolder extends RecyclerView.ViewHolder {

        CustomFontTextView nameText;

        public CityViewHolder(View view) {
            super(view);
            // The cast requires tvItemCityName in item_city_name to be a CustomFontTextView,
            // otherwise holder construction throws a ClassCastException.
            nameText = (CustomFontTextView) view.findViewById(R.id.tvItemCityName);
        }
    }
}
