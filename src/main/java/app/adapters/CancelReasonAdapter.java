/*
 * Shows cancel-reason options in a RecyclerView, one row per option. Each row displays the
 * option's reason in green when the option reports success and in black otherwise. Rows are
 * inflated from a list layout and reused. Binding reads items by position from the list given to
 * the constructor, which is held by reference rather than copied.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.models.responsemodels.CancelReasonOption;
import com.feres.delivery.R;

import java.util.List;

public class CancelReasonAdapter extends RecyclerView.Adapter<CancelReasonAdapter.CancelOrderViewHolder> {
    private Context context;
    private List<CancelReasonOption> items;
    private int maxSize;
    private int minSize;

    public CancelReasonAdapter(Context context, List<CancelReasonOption> items) {
        this.context = this.context;
        this.items = items;
        // getDimension returns pixels as a float, and the cast drops the fraction.
        maxSize = (int) context.getResources().getDimension(R.dimen.vehicle_type_list_size_max);
        minSize = (int) context.getResources().getDimension(R.dimen.vehicle_type_list_size_min);

    }

    @Override
    public void onBindViewHolder(final CancelOrderViewHolder holder, final int position) {
        CancelReasonOption item = items.get(position);
        holder.titleText.setText(item.getReason());
        // Both branches set a color because rows are recycled, so without the else a reused row
        // could stay green from an earlier successful option.
        if(item.isSuccess()){
            holder.titleText.setTextColor(androidx.core.content.ContextCompat.getColor(holder.itemView.getContext(),R.color.color_green));
        }else {
            holder.titleText.setTextColor(androidx.core.content.ContextCompat.getColor(holder.itemView.getContext(),R.color.color_black));
        }
    }

    @Override
    public CancelOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cancelorde_list, parent, false);
        return new CancelOrderViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so changes to it show only after the adapter is
        // notified.
        return items.size();
    }

    public class CancelOrderViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        LinearLayout cancelLayout;

        public CancelOrderViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tvcancelOrde);
            cancelLayout = (LinearLayout) view.findViewById(R.id.cencelll);

        }
    }
}
