/*
 * Lists the products of one order, one text row per product, using the name of the product's first
 * item.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.models.datamodels.OrderProducts;
import com.feres.delivery.R;

import java.util.List;

public class OrderItemsAdapter extends RecyclerView.Adapter<OrderItemsAdapter.OrderItemViewHolder> {

    private List<OrderProducts> products;
    private Context context;
    /**
     * Set by the constructor and not read in the methods here.
     */
    private int orderPosition;

    public OrderItemsAdapter(List<OrderProducts> products, Context context, int orderPosition) {
        super();
        this.products = products;
        this.context = context;
        this.orderPosition = orderPosition;
    }

    @Override
    public OrderItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType){
        // Each row is inflated from dialog_items with attachToRoot false, leaving it to
        // RecyclerView to attach.
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_items, viewGroup, false);
        return new OrderItemViewHolder(view);
    }
    @Override
    public void onBindViewHolder(OrderItemViewHolder holder, int position) {
        // One row per product, named after its first item.
        holder.itemName.setText(products.get(position).getItems().get(0).getItemName());
    }

    @Override
    public int getItemCount() {
        // The row count equals the number of products, not the number of items inside them.
        return products.size();
    }
    public class OrderItemViewHolder extends RecyclerView.ViewHolder{
        TextView itemName;
        public OrderItemViewHolder(View view) {
            super(view);
            // The single label is looked up once per holder and reused on every bind.
            itemName = (TextView) view.findViewById(R.id.item_names);
        }
    }
}
