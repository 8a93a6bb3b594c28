/*
 * RecyclerView adapter that shows the name of each Services entry as one row inflated from
 * item_city_name. Rows are bound by list position, and the item count comes from the size of the
 * same list.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.Services;
import com.feres.delivery.R;

import java.util.ArrayList;

public class ServiceNameAdapter extends RecyclerView.Adapter<ServiceNameAdapter.ServiceNameHolder> {

    /**
     * Held by reference, so the list's size and order decide the rows directly.
     */
    private ArrayList<Services> services;

    public ServiceNameAdapter(ArrayList<Services> services) {
        this.services = services;
    }

    @Override
    public void onBindViewHolder(ServiceNameHolder holder, int position) {
        // Only the name of each Services entry is shown.
        holder.nameView.setText(services.get(position).getName());
    }

    @Override
    public ServiceNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_name, parent, false);
        return new ServiceNameHolder(view);
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    protected class ServiceNameHolder extends RecyclerView.ViewHolder {

        CustomFontTextView nameView;

        public ServiceNameHolder(View view) {
            super(view);
            // The layout's tvItemCityName view is where the service name is shown.
            nameView = (CustomFontTextView) view.findViewById(R.id.tvItemCityName);

        }
    }
}
