/*
 * Lists an order's products as sections, each with a header row and exactly one child row. The
 * child row holds a nested vertical RecyclerView whose OrderItemsAdapter2 lists that product's
 * items. View type -2 is the header and -1 is the nested list, and isStickyType reports -2 to
 * HeaderDecoration as the sticky type. The context, currencyPrefix and showPrices given to the
 * constructor are passed to every nested adapter.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.component.CustomFontTextViewTitle;
import com.veldedor.models.datamodels.OrderProducts;
import com.feres.delivery.R;

import java.util.List;

import app.helpers.HeaderDecoration;
import app.helpers.SectionedAdapter;
import app.helpers.Utils;

/**
 * Implements HeaderDecoration.HeaderTypeCheck so the decoration can ask which view type is the
 * header.
 */
public class StoreProductsAdapter extends SectionedAdapter<RecyclerView.ViewHolder> implements HeaderDecoration.HeaderTypeCheck {

    private List<OrderProducts> products;
    private Context context;
    private String currencyPrefix;
    /**
     * Handed unchanged to each OrderItemsAdapter2.
     */
    private boolean showPrices;

    protected class ProductHeaderHolder extends RecyclerView.ViewHolder {
        CustomFontTextViewTitle titleView;

        public ProductHeaderHolder(View view) {
            super(view);
            titleView = (CustomFontTextViewTitle) view.findViewById(R.id.tvStoreProductName);
        }
    }

    /**
     * The nested list's LinearLayoutManager is created once per holder, not on each bind, and is
     * built from the outer adapter's context field.
     */
    protected class ProductListHolder extends RecyclerView.ViewHolder {
        RecyclerView productsList;

        public ProductListHolder(View view) {
            super(view);
            productsList = (RecyclerView) view.findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager=new LinearLayoutManager(context);
            productsList.setLayoutManager(layoutManager);
        }
    }


    public StoreProductsAdapter(Context context, List<OrderProducts> products, String currencyPrefix, boolean showPrices) {
        this.products = products;
        this.context = context;
        this.currencyPrefix = currencyPrefix;
        this.showPrices = showPrices;

    }

    @Override
    public boolean isStickyType(int type) {
        // -2 is the section header type
        return type == -2;
    }

    @Override
    public int getItemCountInSection(int section) {
        // Each product has a single child, the row holding all of its items; e.g. 3 products make
        // 3 sections, each with a header and one list row.
        return 1;
    }

    @Override
    public int getSectionCount() {
        return products.size();
    }

    /**
     * position here is the index of the product section.
     */
    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductHeaderHolder sectionHolder = (ProductHeaderHolder) holder;
        sectionHolder.titleView.setText(products.get(position).getProductName());
        sectionHolder.titleView.setFocusable(true);
        // The header text is set but the view is then hidden, so the product name does not show in
        // this row.
        sectionHolder.titleView.setVisibility(View.GONE);
        Utils.setRoundBackground(context,sectionHolder.titleView);

    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int absolutePosition) {
        ProductListHolder itemHolder = (ProductListHolder) holder;
        // A fresh OrderItemsAdapter2 is created on every bind, so a recycled list row always shows
        // the current product's items.
        OrderItemsAdapter2 itemsAdapter = new OrderItemsAdapter2(context, products.get(groupPosition).getItems(), currencyPrefix, showPrices);
        itemHolder.productsList.setAdapter(itemsAdapter);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // -2: section header, -1: section item
        switch (viewType) {
            case -2: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_product_header, parent, false);
                holder = new ProductHeaderHolder(itemView);
            }
            break;
            case -1: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recyclerview, parent, false);
                holder = new ProductListHolder(itemView);
            }
            break;
        }
        // A view type other than -2 or -1 leaves holder null, which is then returned.
        return holder;
    }
}
