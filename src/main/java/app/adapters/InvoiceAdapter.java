/*
 * Shows an invoice as sections of rows, where each inner list is one section and its first entry
 * supplies the section heading. The sectioned base adapter is given the section count and
 * per-section counts from the overrides here, and binding is split into header and row callbacks.
 * The first section's header is collapsed to zero height, so its rows appear without a heading.
 * Rows whose title matches either of the two total-cost strings are styled as headings.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.Invoice;
import com.feres.delivery.R;

import java.util.ArrayList;

import app.helpers.SectionedAdapter;

public class InvoiceAdapter extends SectionedAdapter {
    private Context context;
    /**
     * The outer list holds the sections and each inner list holds that section's rows. Every inner
     * list must hold at least one entry, because the header reads get(0).
     */
    private ArrayList<ArrayList<Invoice>> sections;

    public InvoiceAdapter(ArrayList<ArrayList<Invoice>> sections) {
        this.sections = sections;
    }

    @Override
    public int getItemCountInSection(int section) {
        return sections.get(section).size();
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int section) {
        InvoiceSectionViewHolder invoiceSectionViewHolder = (InvoiceSectionViewHolder) holder;
        // The title is set even for section 0, whose header is hidden just below.
        invoiceSectionViewHolder.title.setText(sections.get(section).get(0).getTagTitle());
        if (section == 0) {
            // Hiding alone would still leave space, so the layout height is also forced to 0. The
            // other branch restores WRAP_CONTENT because holders are recycled between sections.
            invoiceSectionViewHolder.itemView.setVisibility(View.GONE);
            invoiceSectionViewHolder.itemView.getLayoutParams().height = 0;
        } else {
            invoiceSectionViewHolder.itemView.setVisibility(View.VISIBLE);
            invoiceSectionViewHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int section, int position, int absolutePosition) {
        InvoiceRowViewHolder invoiceRowViewHolder = (InvoiceRowViewHolder) holder;
        invoiceRowViewHolder.title.setText(sections.get(section).get(position).getTitle());
        invoiceRowViewHolder.subtitle.setText(sections.get(section).get(position).getSubTitle());
        invoiceRowViewHolder.price.setText(sections.get(section).get(position).getPrice());
        // Matching is by exact text against localized string resources, so a total row is
        // recognised only if its title equals one of those strings in the current locale.
        if (TextUtils.equals(context.getResources().getString(R.string.text_total_item_cost), sections.get(section).get(position).getTitle())
                || TextUtils.equals(context.getResources().getString(R.string.text_total_service_cost), sections.get(section).get(position).getTitle())){
            invoiceRowViewHolder.price.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_app_headings,null));
            invoiceRowViewHolder.title.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_app_headings,null));
            invoiceRowViewHolder.title.setAllCaps(true);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for the resource lookups in onBindChildViewHolder, which runs only after a holder
        // has been created.
        context = parent.getContext();
        // -2: section header, -1: child row
        switch (viewType) {
            case -2:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice_section, parent, false);
                return new InvoiceSectionViewHolder(itemView);
            case -1:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_invoice_row_item, parent, false);
                return new InvoiceRowViewHolder(itemView);
            default:
                // Any other view type yields no holder.
                return null;
        }
    }


    protected class InvoiceRowViewHolder extends RecyclerView.ViewHolder {
        CustomFontTextView price, title, subtitle;

        public InvoiceRowViewHolder(View itemView) {
            super(itemView);
            price = (CustomFontTextView) itemView.findViewById(R.id.tvInvoicePrice);
            title = (CustomFontTextView) itemView.findViewById(R.id.tvInvoiceTitle);
            subtitle = (CustomFontTextView) itemView.findViewById(R.id.tvSubInvoiceTitle);
        }
    }

    protected class InvoiceSectionViewHolder extends RecyclerView.ViewHolder {
        CustomFontTextView title;

        public InvoiceSectionViewHolder(View itemView) {
            super(itemView);
            title = (CustomFontTextView) itemView.findViewById(R.id.tvStoreProductName);
        }
    }
}
