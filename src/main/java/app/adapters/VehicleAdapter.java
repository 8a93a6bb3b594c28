/*
 * Lists vehicles with their name, model, an image and a switch that marks the selected vehicle. At
 * bind time the switch compares each vehicle id with the selected id stored through
 * SessionManager. Tapping a row passes that vehicle to VehicleDetailActivity through
 * openAddVehicle. Glide loads the image from the first vehicle detail's URL, with a launcher-icon
 * placeholder.
 */
package app.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.VehicleDetailActivity;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.Vehicle;
import com.feres.delivery.R;
import com.bumptech.glide.Glide;

import app.helpers.SessionManager;

import java.util.List;

public class VehicleAdapter extends RecyclerView.Adapter<VehicleAdapter.VehicleViewHolder>{
    private VehicleDetailActivity activity;
    private List<Vehicle> vehicles;

    public VehicleAdapter(VehicleDetailActivity activity, List<Vehicle> vehicles){
        this.activity = activity;
        this.vehicles = vehicles;
    }


    @Override
    public void onBindViewHolder(final VehicleViewHolder holder, final int position) {
        holder.nameText.setText(vehicles.get(position).getVehicleName());
        holder.modelText.setText(vehicles.get(position).getVehicleModel());
        // TextUtils.equals accepts nulls without throwing and treats two nulls as equal, so a
        // vehicle with a null id shows as checked when no selected id is stored.
        holder.selectSwitch.setChecked(TextUtils.equals(vehicles.get(position).getId(), SessionManager.getInstance(activity).getSelectedVehicleId()));

        // Each bind sets a new listener, which replaces the one the recycled row held.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.openAddVehicle(vehicles.get(position));

            }
        });

        // Only the first vehicle detail supplies the image. Vehicles with an empty detail list
        // show the placeholder, not the picture the reused row held.
        if (!vehicles.get(position).getVehicleDetail().isEmpty()) {
            // The placeholder shows while the image loads, the fallback shows when the URL is
            // null, and dontAnimate turns off the transition.
            Glide.with(activity)
                    .load(vehicles.get(position).getVehicleDetail().get(0).getImageUrl())
                    .dontAnimate()
                    .placeholder(androidx.core.content.res.ResourcesCompat.getDrawable(activity.getResources(), R.mipmap.ic_launcher2, null))
                    .fallback(androidx.core.content.res.ResourcesCompat.getDrawable(activity.getResources(), R.mipmap.ic_launcher2, null))
                    .into(holder.vehicleImage);
        } else {
            // Clearing first cancels any pending load for this view, so a late image from the
            // row's previous vehicle cannot replace the placeholder set next.
            Glide.clear(holder.vehicleImage);
            holder.vehicleImage.setImageResource(R.mipmap.ic_launcher2);
        }
    }


    // Create new views (invoked by the layout manager)
    @Override
    public VehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle, parent, false);
        return new VehicleViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return vehicles.size();
    }

    /**
     * The row's views are looked up once here, so binding does not search the view tree again.
     */
    protected class VehicleViewHolder extends RecyclerView.ViewHolder {

        SwitchCompat selectSwitch;
        CustomFontTextView nameText;
        CustomFontTextView modelText;
        ImageView vehicleImage;
        LinearLayout layout;

        public VehicleViewHolder(View view) {
            super(view);
            // These casts assume the ids in item_vehicle belong to these widget types, and a
            // mismatch throws ClassCastException when the row is created.
            vehicleImage = (ImageView) view.findViewById(R.id.ivVehicle);
            selectSwitch = (SwitchCompat) view.findViewById(R.id.rbSelectVehicle);
            modelText = (CustomFontTextView) view.findViewById(R.id.tvVehicleModel);
            nameText = (CustomFontTextView) view.findViewById(R.id.tvVehicleName);
            layout = (LinearLayout) view.findViewById(R.id.layout_Vehicle);
        }
    }
}
