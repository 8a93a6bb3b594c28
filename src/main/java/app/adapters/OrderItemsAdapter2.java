/*
 * Shows an order's items as sections, one per item, each with a header row and a single child row.
 * The header shows the numbered item name, its price, its quantity and an optional image. The
 * child row holds a nested list of the item's specifications, driven by its own
 * OrderSpecificationsAdapter. The currency text and the image switch are fixed at construction and
 * apply to every item.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.CustomFontTextViewTitle;
import com.veldedor.models.datamodels.OrderProductItem;
import com.feres.delivery.R;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import api.AppDataManager;
import app.helpers.SectionedAdapter;

public class OrderItemsAdapter2 extends SectionedAdapter<RecyclerView.ViewHolder> {
    List<OrderProductItem> items;
    int offset = 0;
    private Context context;
    private String currency;
    private boolean showImages ;


    /**
     * The context is stored here rather than taken from a parent view. The child holder's
     * constructor also uses it to build its layout manager.
     */
    public OrderItemsAdapter2(Context context, List<OrderProductItem> items, String currency, boolean showImages) {
        this.context = context;
        this.items = items;
        this.currency = currency;
        this.showImages =showImages;
    }

    @Override
    public int getItemCountInSection(int section) {
        // Each item has exactly one child row, which carries its whole specification list.
        return 1;
    }

    @Override
    public int getSectionCount() {
        // One section per item, so the item list's size is the section count.
        return items.size();
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int section) {
        OrderItemViewHolder itemViewHolder = (OrderItemViewHolder) holder;
        OrderProductItem item = items.get(section);
        // Numbering is one-based: section 0 reads "1." followed by the item name.
        itemViewHolder.name.setText(section+1+"."+item.getItemName());

        // The price is shown only when positive; a free item clears what a recycled header showed.
        if (item.getTotalItemAndSpecificationPrice() > 0) {
            // The line price is the unit price times quantity, plus the specification total added
            // once. For example, 4.5 × 2 + 1.0 gives 10.0 before priceFormat is applied.
            double price = (item.getItemPrice() * item.getQuantity()) + item.getTotalSpecificationPrice();
            itemViewHolder.price.setText(currency + AppDataManager.getInstance().priceFormat.format(price));
        } else {
            itemViewHolder.price.setText("");
        }
        // The image shows only when images are enabled and the URL is non-null and non-empty.
        // Otherwise the view is removed from the layout.
        if (item.getImageUrl() != null && !item.getImageUrl().isEmpty() && showImages){
            Glide.with(context)
                    .load(item.getImageUrl())
                    .dontAnimate()
                 .placeholder(ResourcesCompat.getDrawable(context.getResources(),R.mipmap.ic_launcher2,null))
                    .fallback(ResourcesCompat.getDrawable(context.getResources(),R.mipmap.ic_launcher2,null))
                    .into(itemViewHolder.image);
            itemViewHolder.image.setVisibility(View.VISIBLE);
        }else {
            itemViewHolder.image.setVisibility(View.GONE);
        }

        // Priced items show the quantity in parentheses, such as "(2)". When the unit and
        // specification prices sum to zero, the quantity string resource is prefixed to the number
        // instead.
        if ((item.getItemPrice() + item.getTotalSpecificationPrice()) > 0) {
            itemViewHolder.count.setText("(" + String.valueOf(item.getQuantity()) + ")");
        } else {
            itemViewHolder.count.setText(context.getResources().getString(R.string.text_qty) + item.getQuantity());
        }

        // The first item has no divider above it, so dividers only separate items.
        if (section == 0) {
            itemViewHolder.divider.setVisibility(View.GONE);
        } else {
            itemViewHolder.divider.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition) {
        OrderItemsListViewHolder listViewHolder = (OrderItemsListViewHolder) holder;
        // A new layout manager and specifications adapter are built on every bind, so a recycled
        // row shows the current item's specifications.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        OrderSpecificationsAdapter orderSpecificationsAdapter = new OrderSpecificationsAdapter(context, items.get(section).getSpecifications(), currency);
        listViewHolder.recycler.setLayoutManager(layoutManager);
        listViewHolder.recycler.setAdapter(orderSpecificationsAdapter);
        if (TextUtils.isEmpty("")){
            listViewHolder.note.setVisibility(View.GONE);
            listViewHolder.noteHeading.setVisibility(View.GONE);
        }else {
            listViewHolder.note.setVisibility(View.VISIBLE);
            listViewHolder.noteHeading.setVisibility(View.VISIBLE);
            listViewHolder.note.setText("");
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -1: child row, -2: section header
        switch (viewType) {
            case -1:
                return new OrderItemsListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_detail_items, parent, false));
            case -2:
                return new OrderItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oreder_detail_section, parent, false));
            default:
                return null;
        }
    }


    protected class OrderItemViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView image;
        CustomFontTextViewTitle name, price;
        CustomFontTextView count;
        View divider;

        public OrderItemViewHolder(View itemView) {
            super(itemView);
            image = (RoundedImageView) itemView.findViewById(R.id.ivItems);
            name = (CustomFontTextViewTitle) itemView.findViewById(R.id.tvItemName);
            count = (CustomFontTextView) itemView.findViewById(R.id.tvItemCounts);
            price = (CustomFontTextViewTitle) itemView.findViewById(R.id.tvItemsPrice);
            divider = itemView.findViewById(R.id.ivListDivider);
        }
    }

    protected class OrderItemsListViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recycler;
        CustomFontTextView note;
        CustomFontTextViewTitle noteHeading;
        public OrderItemsListViewHolder(View itemView) {
            super(itemView);
            recycler = (RecyclerView) itemView.findViewById(R.id.root_recycler);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
            recycler.setLayoutManager(layoutManager);
            note = (CustomFontTextView) itemView.findViewById(R.id.tvItemNote);
            noteHeading=(CustomFontTextViewTitle)itemView.findViewById(R.id.tvItemNoteHeading);

        }
    }
}
