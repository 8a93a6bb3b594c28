/*
 * Shows an order's specifications as a sectioned list: each Specifications entry is a section
 * header with a name and price, and each SpecificationSubItem in its list is a row with a name and
 * price. getSectionCount and getItemCountInSection give the SectionedAdapter base its shape.
 * onCreateViewHolder picks a layout by view type, with -2 for headers and -1 for rows. The bind
 * methods then receive section and child indexes into the same specifications list. Prices are
 * prefixed with currencyPrefix and formatted through AppDataManager's priceFormat.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.CustomFontTextViewTitle;
import com.veldedor.models.datamodels.SpecificationSubItem;
import com.veldedor.models.datamodels.Specifications;
import com.feres.delivery.R;

import java.util.List;

import api.AppDataManager;
import app.helpers.SectionedAdapter;

public class OrderSpecificationsAdapter extends SectionedAdapter<RecyclerView.ViewHolder> {

    /**
     * Outer list gives the sections and each entry's getList() gives that section's rows; it is
     * kept by reference.
     */
    private List<Specifications> specifications;
    private Context context;
    /**
     * Prepended as-is to every formatted price; no separator is added.
     */
    private String currencyPrefix;

    protected class SectionHolder extends RecyclerView.ViewHolder {
        CustomFontTextViewTitle titleView;
        CustomFontTextViewTitle priceView;

        public SectionHolder(View view) {
            super(view);
            titleView = (CustomFontTextViewTitle) view.findViewById(R.id.tvSectionSpeci);
            priceView = (CustomFontTextViewTitle) view.findViewById(R.id.tvSectionSpeciPrice);
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        CustomFontTextView nameView;
        CustomFontTextView priceView;

        public ItemHolder(View view) {
            super(view);
            nameView = (CustomFontTextView) view.findViewById(R.id.tvSpecification);
            priceView = (CustomFontTextView) view.findViewById(R.id.tvSubSpeciPrice);
        }
    }

    /**
     * Package-private, so only code in app.adapters can build this adapter.
     */
    OrderSpecificationsAdapter(Context context, List<Specifications> specifications, String currencyPrefix) {
        this.context = context;
        this.specifications = specifications;
        this.currencyPrefix = currencyPrefix;

    }

    @Override
    public int getItemCountInSection(int section) {
        // Example: a section whose list has 3 sub-items contributes 3 rows below its header.
        return specifications.get(section).getList().size();
    }

    @Override
    public int getSectionCount() {
        return specifications.size();
    }

    /**
     * Here position is the section index, not the adapter position, since it indexes
     * specifications directly.
     */
    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionHolder sectionHolder = (SectionHolder) holder;
        sectionHolder.titleView.setText(specifications.get(position).getName());
        String finalTotal;
        // Example: price 2.5 with prefix "$" shows "$" plus priceFormat's rendering of 2.5; a
        // price of 0 or less takes the else branch.
        if (specifications.get(position).getPrice()>0.0){
            finalTotal=currencyPrefix +AppDataManager.getInstance().priceFormat.format(specifications.get(position).getPrice());
        }else {
            // For a section with no positive price, both the title and the price are hidden, so
            // only its sub-item rows stay visible.
            sectionHolder.priceView.setVisibility(View.GONE);
            sectionHolder.titleView.setVisibility(View.GONE);
            // Text is still set to a formatted zero even though the price view is hidden.
            finalTotal=currencyPrefix +AppDataManager.getInstance().priceFormat.format(0L);
        }

        sectionHolder.priceView.setText(finalTotal);
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, int absolutePosition) {
        ItemHolder itemHolder = (ItemHolder) holder;
      // groupPosition selects the section and childPosition the sub-item within it.
      SpecificationSubItem specificationSubItem=  specifications.get(groupPosition).getList().get(childPosition);
        double price=specificationSubItem.getPrice();
        // Any price of 0 or below, negatives included, is shown as a formatted 0 with the prefix.
        itemHolder.priceView.setText((price>0)?currencyPrefix+ AppDataManager.getInstance().priceFormat.format(specificationSubItem.getPrice()):currencyPrefix+AppDataManager.getInstance().priceFormat.format(0L));
        itemHolder.nameView.setText(specificationSubItem.getName());


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type other than -2 or -1 leaves holder null, which is then returned.
        RecyclerView.ViewHolder holder = null;
        // -2: section header, -1: section item
        switch (viewType) {
            case -2: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_specification_section, parent, false);
                holder = new SectionHolder(itemView);
            }
            break;
            case -1: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_specification_item, parent, false);
                holder = new ItemHolder(itemView);
            }
            break;
        }
        return holder;
    }
}
