/*
 * Lists ordered products grouped into sections, one per OrderProducts entry, with one child row
 * per item in that entry. Sections are separated by a plain divider layout instead of a titled
 * header, so group binding has nothing to fill in. Each row shows the item name, its quantity and
 * a line price prefixed with the currency from CurrencyManager.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.OrderProductItem;
import com.veldedor.models.datamodels.OrderProducts;
import com.feres.delivery.R;

import java.util.List;

import api.AppDataManager;
import app.helpers.SectionedAdapter;
import app.managers.CurrencyManager;

public class OrderProductsAdapter extends SectionedAdapter<RecyclerView.ViewHolder> {
    private List<OrderProducts> products;
    private Context context;
    private AppDataManager formatters;

    public OrderProductsAdapter(List<OrderProducts> products) {
        this.products = products;
        formatters = AppDataManager.getInstance();
    }

    @Override
    public int getItemCountInSection(int section) {
        // Each group's item list must be non-null. An empty list gives that section no rows.
        return products.get(section).getItems().size();
    }

    @Override
    public int getSectionCount() {
        return products.size();
    }

    /**
     * The divider holder has no content to bind.
     */
    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int section) {

    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition) {
        OrderProductItemViewHolder itemViewHolder = (OrderProductItemViewHolder) holder;
        OrderProductItem item = products.get(section).getItems().get(relativePosition);
        itemViewHolder.name.setText(item.getItemName());
        itemViewHolder.quantity.setText(String.valueOf(item.getQuantity()));
        // The line price is the item-plus-specification total multiplied by quantity. For example,
        // 3.25 × 2 gives 6.5 before priceFormat is applied. The currency is read from the
        // CurrencyManager singleton on each bind, not from the item.
        itemViewHolder.price.setText(CurrencyManager.getInstance().getCurrency() + formatters.priceFormat.format(item.getTotalItemAndSpecificationPrice() * item.getQuantity()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // -1: child row, -2: section divider
        switch (viewType) {
            case -1:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_history_detail_item, parent, false);
                return new OrderProductItemViewHolder(itemView);
            case -2:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_divider, parent, false);
                return new DividerViewHolder(itemView);
            default:
                return null;
        }
    }


    protected class OrderProductItemViewHolder extends RecyclerView.ViewHolder {

        CustomFontTextView name, quantity, price;

        public OrderProductItemViewHolder(View itemView) {
            super(itemView);
            name = (CustomFontTextView) itemView.findViewById(R.id.tvOderItemName);
            quantity = (CustomFontTextView) itemView.findViewById(R.id.tvOrderQuantity);
            price = (CustomFontTextView) itemView.findViewById(R.id.tvOrderItemPrice);
        }
    }

    /**
     * Wraps the divider layout only. It exists so onCreateViewHolder can return a holder for
     * section headers.
     */
    protected class DividerViewHolder extends RecyclerView.ViewHolder {
        public DividerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
