package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.Services;
import com.feres.delivery.R;

import java.util.ArrayList;

/**
 * Shows one row per Services entry, using only its name.
 */
public class CityNameAdapter extends RecyclerView.Adapter<CityNameAdapter.CityNameHolder> {

    /**
     * Held by reference, so the caller must notify the adapter after changing the list.
     */
    private ArrayList<Services> cities;

    public CityNameAdapter(ArrayList<Services> cities) {
        this.cities = cities;
    }

    @Override
    public void onBindViewHolder(CityNameHolder holder, int position) {
        // The view shows whatever getName() returns; a null name shows an empty row.
        holder.nameView.setText(cities.get(position).getName());
    }

    @Override
    public CityNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_name, parent, false);
        return new CityNameHolder(view);
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    protected class CityNameHolder extends RecyclerView.ViewHolder {

        CustomFontTextView nameView;

        public CityNameHolder(View view) {
            super(view);
            nameView = (CustomFontTextView) view.findViewById(R.id.tvItemCityName);

        }
    }
}
