/*
 * Shows the orders that are available for delivery as cards in a RecyclerView, one card per
 * AvailableOrder. Each card is built from the first Order inside that AvailableOrder.
 * onCreateViewHolder stores the parent's Context, and onBindViewHolder then uses it to read string
 * resources, so a holder must be created before any row is bound. The shared AppDataManager
 * supplies the date formats that turn the order's ISO ready time into display text. Glide loads
 * the store image, and a ParseException is logged rather than thrown.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.AvailableDeliveryActivity;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.CustomFontTextViewTitle;
import com.veldedor.models.datamodels.AvailableOrder;
import com.veldedor.models.datamodels.Order;
import com.feres.delivery.R;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import api.AppDataManager;
import app.helpers.AppLogger;

public class AvailableDeliveryAdapter extends RecyclerView.Adapter<AvailableDeliveryAdapter.DeliveryHolder> {
    /**
     * Held by reference, not copied; each adapter position indexes straight into this list.
     */
    private ArrayList<AvailableOrder> orders;
    private AvailableDeliveryActivity activity;
    /**
     * Null until onCreateViewHolder runs for the first time; onBindViewHolder relies on it being
     * set.
     */
    private Context context;
    /**
     * Shared AppDataManager singleton, used here only for its isoDateFormat and dateTimeFormat.
     */
    private AppDataManager formatter;

    /**
     * Caches the views of layout_delivery so binding does not repeat findViewById for each row.
     */
    protected class DeliveryHolder extends RecyclerView.ViewHolder {
        ImageView customerImage;
        CustomFontTextViewTitle customerName;
        CustomFontTextView deliveryDate;
        CustomFontTextView addressOne;
        CustomFontTextView addressTwo;
        CustomFontTextView deliveryStatus;
        CustomFontTextView orderNumber;

        public DeliveryHolder(View view) {
            super(view);

            customerImage = (ImageView) view.findViewById(R.id.ivCustomerImage);
            customerName = (CustomFontTextViewTitle) view.findViewById(R.id.tvCustomerName);
            deliveryDate = (CustomFontTextView) view.findViewById(R.id.tvDeliveryDate);
            addressTwo = (CustomFontTextView) view.findViewById(R.id.tvAddressTwo);
            addressOne = (CustomFontTextView) view.findViewById(R.id.tvAddressOne);
            deliveryStatus = (CustomFontTextView) view.findViewById(R.id.tvDeliveryStatus);
            orderNumber = (CustomFontTextView) view.findViewById(R.id.tvOrderNumber);

        }
    }


    /**
     * The context field is not set here; it comes from the first parent passed to
     * onCreateViewHolder.
     */
    public AvailableDeliveryAdapter(AvailableDeliveryActivity activity, ArrayList<AvailableOrder> orders) {
        this.orders = orders;
        this.formatter = AppDataManager.getInstance();
        this.activity = activity;
    }


    /**
     * Only status 9 has a label (msg_new_delivery); any other value returns the empty string, so
     * the status view shows blank, e.g. 9 gives the new-delivery text while 4 gives "".
     */
    private String getStatusLabel(int status) {

        String label = "";
        switch (status) {

            case 9:
                label = activity.getResources().getString(R.string.msg_new_delivery);
                break;


        }

        return label;
    }

    @Override
    public void onBindViewHolder(DeliveryHolder holder, int position) {

        // Only the first Order is shown, so each AvailableOrder must hold at least one Order or
        // get(0) throws.
        Order order = orders.get(position).getOrderList().get(0);

        // Everything below sits inside the try, so after a ParseException none of the later fields
        // are set for this row.
        try {
            // TextUtils.isEmpty treats both null and "" as empty, and either one hides the date
            // line.
            if (TextUtils.isEmpty(order.getEstimatedTimeForReadyOrder())) {
                holder.deliveryDate.setVisibility(View.GONE);

            } else {
                // The ISO string is parsed into a Date and then re-formatted with dateTimeFormat
                // for display.
                Date deliveryDate = formatter.isoDateFormat.parse(order.getEstimatedTimeForReadyOrder());
                String deliveyTime = context.getResources().getString(R.string.text_pick_up_order_after) + " " + formatter.dateTimeFormat.format(deliveryDate);
                holder.deliveryDate.setText(deliveyTime);
                // Made visible again because a recycled holder may still carry GONE from an
                // earlier row that had no ready time.
                holder.deliveryDate.setVisibility(View.VISIBLE);
            }

            holder.customerName.setText(order.getStoreName());
            // Only the first pickup and the first destination address are shown; each list needs
            // at least one entry.
            holder.addressOne.setText(order.getPickupAddresses().get(0).getAddress());
            holder.addressTwo.setText(order.getDestinationAddresses().get(0).getAddress());
            holder.deliveryStatus.setText(getStatusLabel(order.getDeliveryStatus()));
            // Example: with order unique id 1042 the text is the text_order_number string followed
            // by " #1042".
            String orderNumber = context.getResources().getString(R.string.text_order_number) + " #" + order.getOrderUniqueId();
            holder.orderNumber.setText(orderNumber);

            // The launcher icon is the placeholder shown while the store image loads; dontAnimate
            // skips Glide's fade-in.
            Glide.with(activity).load(order.getStoreImage()).dontAnimate()
                    .placeholder(ResourcesCompat.getDrawable(activity.getResources(), R.mipmap.ic_launcher2, null))
                    .into(holder.customerImage);

        } catch (ParseException e) {
            AppLogger.logException(AvailableDeliveryAdapter.class.getName(), e);
        }


    }

    @Override
    public DeliveryHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stored for onBindViewHolder, which needs resources but is given no parent.
        context = parent.getContext();

        // attachToRoot is false because RecyclerView attaches the item view to the parent itself.
        View deliveryItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_delivery, parent, false);

        return new DeliveryHolder(deliveryItemView);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

}
