/*
 * Lists current orders from JsonObjects held in the caller's list, with the activity supplying
 * strings and navigation and the fragment supplying the empty-state hook. Each order must carry
 * sender_name, sender_phone, receiver_name, receiver_phone, unique_id and _id, since Gson's get
 * returns null for a missing key and getAsString then throws.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.delivery.ui.HomeFragment;

import com.veldedor.HomeActivity;
import com.veldedor.component.CustomFontTextView;
import com.feres.delivery.R;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Binds the order summary and tells the fragment the list has rows; the view button opens the
 * order's active delivery screen.
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

    private ArrayList<JsonObject> orders;
    private HomeFragment callback;

    private HomeActivity activity;

    public OrderAdapter(HomeActivity activity ,HomeFragment callback , ArrayList<JsonObject> jsonArray){
        this.activity = activity;
        this.callback = callback;
        this.orders = jsonArray;
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {

        final JsonObject order = orders.get(position);

        holder.senderNameText.setText(order.get("sender_name").getAsString());
        holder.senderPhoneText.setText(order.get("sender_phone").getAsString());
        holder.receiverPhoneText.setText(order.get("receiver_phone").getAsString());
        holder.receiverNameText.setText(order.get("receiver_name").getAsString());
        // The title is the order-number string followed by " #" and unique_id, so an id of 42
        // shows as that label then " #42".
        holder.alertTitleText.setText(activity.getResources().getString(R.string.text_order_number) +" #"+order.get("unique_id").getAsString());

        // The last row hides its divider; other rows rely on the constructor having made it
        // visible.
        if (orders.size() - 1 == position){
            holder.divider.setVisibility(View.GONE);
        }
        holder.detailsLayout.setVisibility(View.VISIBLE);
        // Called on every bind, so the empty-list text is hidden as soon as any row is drawn;
        // showing it again is up to the fragment.
        callback.hideNoOrdersText();
        holder.viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // _id is passed with true to goToActiveDelivery, taken from the order captured for
                // this row at bind time.
                activity.goToActiveDelivery(order.get("_id").getAsString() , true);
            }
        });
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_custom_deg_degdelivery, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    protected class OrderViewHolder extends RecyclerView.ViewHolder {

        CustomFontTextView senderNameText, senderPhoneText, receiverPhoneText, receiverNameText, viewButton, descriptionText, alertTitleText;
        LinearLayout detailsLayout;
        View divider;

        /**
         * The constructor sets the row up for live orders: call icons, actions and items are
         * hidden, and the view button and divider are shown, while detailsLayout is made visible
         * on each bind instead.
         */
        public OrderViewHolder(View view) {
            super(view);
            view.findViewById(R.id.ivCallReceiver).setVisibility(View.GONE);
            view.findViewById(R.id.ivCallSender).setVisibility(View.GONE);
            senderNameText = (CustomFontTextView) view.findViewById(R.id.tvSenderName);
            senderPhoneText = (CustomFontTextView) view.findViewById(R.id.tvSenderPhone);
            receiverNameText = (CustomFontTextView) view.findViewById(R.id.tvReceiverName);
            receiverPhoneText = (CustomFontTextView) view.findViewById(R.id.tvReceiverPhone);
            viewButton = (CustomFontTextView) view.findViewById(R.id.tvView);
            viewButton.setVisibility(View.VISIBLE);
            descriptionText = (CustomFontTextView) view.findViewById(R.id.tvDescription);
            alertTitleText = (CustomFontTextView) view.findViewById(R.id.tvDialogAlertTitle);
            divider = view.findViewById(R.id.ivListDivider);
            divider.setVisibility(View.VISIBLE);
            detailsLayout = (LinearLayout) view.findViewById(R.id.llDegDeg);
            view.findViewById(R.id.llActions).setVisibility(View.GONE);
            view.findViewById(R.id.llItems).setVisibility(View.GONE);
        }
    }
}
