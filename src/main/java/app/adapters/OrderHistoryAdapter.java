/*
 * Renders order history as one flat list in which some positions are date headers and the rest are
 * order rows. Header positions come in as a set: a position in that set gets the header view type,
 * and HeaderDecoration calls isStickyType to pin those headers. Both kinds of row read their data
 * from the same orders list, so the list has an entry at every header position too. Tapping an
 * order row passes that order's id to the fragment's openOrderDetail.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.CustomFontTextViewTitle;
import com.veldedor.models.datamodels.OrderHistory;
import com.veldedor.models.datamodels.StoreDetail;
import com.feres.delivery.R;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeSet;

import api.AppDataManager;
import app.delivery.ui.OrderHistoryFragment2;
import app.helpers.AppLogger;
import app.helpers.HeaderDecoration;
import app.helpers.Utils;

public class OrderHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HeaderDecoration.HeaderTypeCheck {
    /**
     * View type constants. Type 1 marks headers, and isStickyType reports that type as sticky.
     */
    private final int viewTypeHeader = 1;
    private final int viewTypeHistory = 2;
    private AppDataManager formatters;
    private Context context;
    private ArrayList<OrderHistory> orders;
    /**
     * Adapter positions that render as headers. TreeSet gives ordered, duplicate-free membership
     * checks.
     */
    private TreeSet<Integer> headerPositions;
    private OrderHistoryFragment2 listener;

    public OrderHistoryAdapter(OrderHistoryFragment2 listener, TreeSet<Integer> headerPositions, ArrayList<OrderHistory> orders) {
        formatters = AppDataManager.getInstance();
        this.orders = orders;
        this.headerPositions = headerPositions;
        this.listener=listener;

    }

    /**
     * Formats the calendar day before today in the same dateFormat that headers use, so plain
     * string equality decides the "yesterday" label.
     */
    private String getYesterdayDate() {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DATE, -1);
        return formatters.dateFormat.format(now.getTime());
    }

    @Override
    public boolean isStickyType(int viewType) {
        return viewType == viewTypeHeader;
    }

    @Override
    public int getItemCount() {
        // Header positions are entries of orders as well, so this counts headers and order rows
        // together.
        return orders.size();
    }


    @Override
    public int getItemViewType(int position) {
        return headerPositions.contains(position) ? viewTypeHeader : viewTypeHistory;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder historyViewHolder, int position) {

        OrderHistory history = orders.get(position);
        try {
            // Today's date string in dateFormat, compared directly with a header entry's
            // completedAt.
            String todayDate = formatters.dateFormat.format(new Date());
            if (historyViewHolder instanceof HeaderViewHolder) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) historyViewHolder;
                // For header entries, completedAt is expected in the dateFormat pattern. Dates
                // other than today or yesterday are parsed with that same pattern.
                String orderDate = history.getCompletedAt();
                if (orderDate.equals(todayDate)) {
                    headerViewHolder.title.setText(context.getString(R.string.text_today));
                } else if (orderDate.equals(getYesterdayDate())) {
                    headerViewHolder.title.setText(context.getString(R.string.text_yesterday));
                } else {
                    Date createdDate = formatters.dateFormat.parse(history.getCompletedAt());
                    // The label is the ordinal of the day of month from Utils.toOrdinal, followed
                    // by a space and the month-and-year text.
                    String ordinalDay = Utils.toOrdinal(Integer.valueOf(formatters.dayFormat.format(createdDate)));
                    String monthYear = formatters.monthYearFormat.format(createdDate);
                    headerViewHolder.title.setText(ordinalDay + " " + monthYear);
                }
            } else {
                HistoryViewHolder holder = (HistoryViewHolder) historyViewHolder;
                StoreDetail storeDetail =history.getStoreDetail();
                Glide.with(context)
                        .load(storeDetail.getImageUrl())
                        .dontAnimate()
                       .placeholder(ResourcesCompat.getDrawable(context.getResources(),R.mipmap.ic_launcher2,null))
                       .fallback(ResourcesCompat.getDrawable(context.getResources(),R.mipmap.ic_launcher2,null))
                        .into(holder.image);

                // Any delivery status other than 25 shows the canceled icon and washes the store
                // image with a translucent white filter. Status 25 hides the icon and clears the
                // filter, which matters because holders are reused.
                if (history.getDeliveryStatus() != 25){
                    holder.canceledIcon.setVisibility(View.VISIBLE);
                    holder.image.setColorFilter(ResourcesCompat.getColor(context.getResources(), R.color.color_app_transparent_white,null));
                }else {
                    holder.canceledIcon.setVisibility(View.GONE);
                    holder.image.setColorFilter(ResourcesCompat.getColor(context.getResources(), android.R.color.transparent,null));
                }
                // The currency string is prepended, with no space, to the formatted total.
                holder.price.setText(history.getCurrency()+formatters.priceFormat.format(orders.get(position).getTotal()));

                holder.storeName.setText(storeDetail.getName());

                String requestId= context.getResources().getString(R.string.text_request_number)+" #"+history.getUniqueId();
                holder.requestNumber.setText(requestId);
                // The date part is the first ten characters of createdAt, then a tab, then
                // completedAt parsed as ISO and shown in 12-hour form in upper case. A parse
                // failure is caught below and logged, leaving this row's time and profit text
                // unchanged.
                String dateAndTime=history.getCreatedAt().substring(0,10)+"\t"+ formatters.time12Format.format(formatters.isoDateFormat.parse(history.getCompletedAt())).toUpperCase();
                holder.orderTime.setText(dateAndTime);

                String profitTitle =context.getResources().getString(R.string.text_profit)+" : "+history.getCurrency()+formatters.priceFormat.format(orders.get(position).getProviderProfit());
                holder.providerProfit.setText(profitTitle);
            }
        } catch (ParseException e) {
            AppLogger.logException(OrderHistoryAdapter.class.getName(),e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Captured for the bind-time lookups. Binding always follows the creation of its holder.
        context = viewGroup.getContext();

        if (viewType == viewTypeHeader) {
            return new HeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_store_product_header, viewGroup, false));
        } else {
            return new HistoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_hsitory, viewGroup, false));
        }
    }


    protected class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CustomFontTextViewTitle storeName, price;
        CustomFontTextView requestNumber, orderTime, providerProfit;
        ImageView image, canceledIcon;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.ivHistoryStoreImage);
            storeName = (CustomFontTextViewTitle) itemView.findViewById(R.id.tvHistoryStoreName);
            orderTime = (CustomFontTextView) itemView.findViewById(R.id.tvHistoryOrderTime);
            price = (CustomFontTextViewTitle) itemView.findViewById(R.id.tvHistoryOrderPrice);
            requestNumber = (CustomFontTextView) itemView.findViewById(R.id.tvHistoryOrderNumber);
            canceledIcon = (ImageView) itemView.findViewById(R.id.ivCanceled);
            providerProfit=(CustomFontTextView)itemView.findViewById(R.id.tvProviderProfit);
            // Only the llProduct container gets the click listener, not the whole row.
            itemView.findViewById(R.id.llProduct).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.llProduct:
                    // getAdapterPosition gives the holder's current position, so the order looked
                    // up is the one in the row that was tapped.
                    listener.openOrderDetail(orders.get(getAdapterPosition()).getId());
                    break;
            }
        }
    }

    protected class HeaderViewHolder extends RecyclerView.ViewHolder {
        CustomFontTextViewTitle title;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            title = (CustomFontTextViewTitle) itemView.findViewById(R.id.tvStoreProductName);

        }
    }
}
