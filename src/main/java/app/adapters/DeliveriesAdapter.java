/*
 * Shows delivery options as images with names, marking the selected ones. Each bind loads the
 * featured image through Glide into the row's image view and styles the row from the entry's
 * public isSelected flag, which the adapter only reads; whoever changes that flag must notify the
 * adapter for the row to repaint.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.models.responsemodels.Deliveries;
import com.feres.delivery.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class DeliveriesAdapter extends RecyclerView.Adapter<DeliveriesAdapter.DeliveryViewHolder> {

    private List<Deliveries> deliveries;
    private Context context;

    private int maxSize , minSize;

    public DeliveriesAdapter(Context context ,List<Deliveries> deliveries){
        this.context = context;
        this.deliveries = deliveries;
        // getDimension returns pixels as a float for the current screen density, and the cast
        // truncates it, so 72.75 becomes 72.
        maxSize = (int) context.getResources().getDimension(R.dimen.vehicle_type_list_size_max);
        minSize = (int) context.getResources().getDimension(R.dimen.vehicle_type_list_size_min);
    }


    @Override
    public void onBindViewHolder(DeliveryViewHolder holder, int position) {
        // Glide shows the launcher icon while the image loads and ties the request to the
        // lifecycle of context.
        Glide.with(context).load(deliveries.get(position).getFeatured_image()).placeholder(R.mipmap.ic_launcher2).into(holder.imageView);
        holder.nameText.setText(deliveries.get(position).getDeliveries_name());

        if (deliveries.get(position).isSelected){
            // Selected rows get the delivery_selected_bg drawable behind the image and full black
            // text.
            holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.delivery_selected_bg));
            holder.nameText.setTextColor(ResourcesCompat.getColor(context.getResources() , R.color.color_black, null));
        }else {
            holder.imageView.setBackgroundResource(0);
            holder.nameText.setTextColor(ResourcesCompat.getColor(context.getResources() , R.color.color_black_light, null));
        }

    }

    @NonNull
    @Override
    public DeliveryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.deliveries_list , parent , false);
        return new DeliveryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return deliveries.size();
    }

    public class DeliveryViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;
        TextView nameText;
        LinearLayout imageLayout;

        public DeliveryViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivVehicle);
            nameText = itemView.findViewById(R.id.tvVehicleTypeFancy);
            imageLayout = itemView.findViewById(R.id.llVehicalImage);
        }
    }
}
