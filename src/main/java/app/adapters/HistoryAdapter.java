/*
 * Shows past orders as rows with a date heading, sender and receiver details and the order number,
 * and passes a tapped order to OrderHistoryFragment.showOrderDetail. Each order is a JsonObject
 * whose created_at, sender_name, sender_phone, receiver_name, receiver_phone and unique_id keys
 * must be present, because Gson's get returns null for a missing key and getAsString then throws.
 * Date text goes through the shared formatters of AppDataManager, so created_at must be written in
 * the same pattern as its dateFormat.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import api.AppDataManager;

import app.delivery.ui.OrderHistoryFragment;
import app.helpers.Utils;

import com.veldedor.HistoryActivity;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.CustomFontTextViewTitle;
import com.feres.delivery.R;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    private ArrayList<JsonObject> orders;

    private HistoryActivity activity;
    private OrderHistoryFragment listener;
    private AppDataManager formats;

    public HistoryAdapter(HistoryActivity activity ,OrderHistoryFragment listener ,  ArrayList<JsonObject> orderArrayList){
        this.activity = activity;
        this.listener = listener;
        this.orders = orderArrayList;
        formats = AppDataManager.getInstance();
    }

    /**
     * Steps a calendar set to now back one day and formats it with dateFormat, so the result
     * compares with created_at as a string.
     */
    private String yesterdayDate() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
         return formats.dateFormat.format(cal.getTime());
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        final JsonObject order = orders.get(position);
        final String todayDate = formats.dateFormat.format(new Date());

        String currentDate = order.get("created_at").getAsString();
        try {
            // The heading is chosen by plain string equality: today's formatted date gives the
            // today text, yesterday's gives the yesterday text, and any other value is parsed and
            // rewritten.
            if (currentDate.equals(todayDate)) {
                holder.orderDateTitle.setText(activity.getString(R.string.text_today));
            } else if (currentDate.equals(yesterdayDate())) {
                holder.orderDateTitle.setText(activity.getString(R.string.text_yesterday));
            } else {
                Date date = formats.dateFormat.parse(order.get("created_at").getAsString());
                // The text that dayFormat produces is parsed as an integer for Utils.toOrdinal,
                // and the result is joined by a space to the monthYearFormat text; a dayFormat
                // output that is not a whole number makes Integer.valueOf throw.
                String ordinalDay = Utils.toOrdinal(Integer.valueOf(formats.dayFormat.format(date)));
                currentDate = ordinalDay +" "+ formats.monthYearFormat.format(date);
                holder.orderDateTitle.setText(currentDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.senderNameText.setText(order.get("sender_name").getAsString());
        // Each phone number sits in parentheses after its label; the sender label is followed by a
        // tab.
        holder.receiverPhoneText.setText(activity.getResources().getString(R.string.tvReceiverPhone) + '(' + order.get("receiver_phone").getAsString() + ')');
        holder.receiverNameText.setText(order.get("receiver_name").getAsString());
        holder.senderPhoneText.setText(activity.getResources().getString(R.string.sender_phone) + "\t(" + order.get("sender_phone").getAsString() + ')');
        holder.alertTitleText.setText(activity.getResources().getString(R.string.text_order_number) +" #" + order.get("unique_id").getAsString());

        if (orders.size() - 1 == position) {
            holder.divider.setVisibility(View.GONE);
        }

        holder.viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order captured at bind time is handed to the fragment as is.
                listener.showOrderDetail(order);
            }
        });
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_deg_degdelivery, parent, false);
        return new HistoryViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return orders.size();
    }

    protected class HistoryViewHolder extends RecyclerView.ViewHolder {

        CustomFontTextView senderNameText, senderPhoneText, receiverPhoneText, receiverNameText, viewButton, descriptionText, alertTitleText;
        CustomFontTextViewTitle  orderDateTitle;
        View divider;

        /**
         * The constructor fixes the row for history use: call icons, the view button, and the
         * actions and items sections are hidden, while the date heading and the llDegDeg section
         * are shown.
         */
        public HistoryViewHolder(View view) {
            super(view);
            view.findViewById(R.id.ivCallReceiver).setVisibility(View.GONE);
            view.findViewById(R.id.ivCallSender).setVisibility(View.GONE);
            senderNameText = (CustomFontTextView) view.findViewById(R.id.tvSenderName);
            senderPhoneText = (CustomFontTextView) view.findViewById(R.id.tvSenderPhone);
            receiverNameText = (CustomFontTextView) view.findViewById(R.id.tvReceiverName);
            receiverPhoneText = (CustomFontTextView) view.findViewById(R.id.tvReceiverPhone);
            viewButton = (CustomFontTextView) view.findViewById(R.id.tvView);
            orderDateTitle = (CustomFontTextViewTitle) view.findViewById(R.id.tvOrderDate);
            orderDateTitle.setVisibility(View.VISIBLE);
            viewButton.setVisibility(View.GONE);
            descriptionText = (CustomFontTextView) view.findViewById(R.id.tvDescription);
            alertTitleText = (CustomFontTextView) view.findViewById(R.id.tvDialogAlertTitle);
            divider = view.findViewById(R.id.ivListDivider);
            view.findViewById(R.id.llDegDeg).setVisibility(View.VISIBLE);
            view.findViewById(R.id.llActions).setVisibility(View.GONE);
            view.findViewById(R.id.llItems).setVisibility(View.GONE);
        }

    }

}
