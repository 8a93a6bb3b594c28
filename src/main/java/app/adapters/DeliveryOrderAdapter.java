/*
 * Renders available delivery orders for AvailableDeliveryActivity, using only the first Order
 * inside each AvailableOrder entry. Each row shows a status message, the order number, an optional
 * ready time, addresses, names, and two images loaded with Glide, with the launcher icon as
 * placeholder and error image. The status decides the layout: for 17, 19 and 21 the row shows the
 * user's name and image and only the destination address; otherwise it shows the store, the
 * customer name, and both the pickup and destination addresses. Tapping the chat area opens
 * chatDetailActivity for that order. Date parsing and formatting go through the shared
 * AppDataManager formats.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ebanx.swipebtn.SwipeButton;
import com.veldedor.AvailableDeliveryActivity;
import com.veldedor.chatDetailActivity;
import com.veldedor.component.CustomFontTextView;
import com.veldedor.component.CustomFontTextViewTitle;
import com.veldedor.models.datamodels.AvailableOrder;
import com.veldedor.models.datamodels.Order;
import com.feres.delivery.R;

import api.AppDataManager;
import app.helpers.AppLogger;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class DeliveryOrderAdapter extends RecyclerView.Adapter<DeliveryOrderAdapter.DeliveryViewHolder> {

    /**
     * Held by reference. Each entry must carry at least one Order, because binding reads index 0
     * of its order list.
     */
    private ArrayList<AvailableOrder> orders;
    //Context
    private Context context;
    /**
     * Shared singleton that supplies the ISO parser and the display formats used below.
     */
    private AppDataManager formats;
    private AvailableDeliveryActivity activity;
    private boolean chatActive;
    /**
     * Overwritten on every chat tap with the tapped order's id before it is put into the intent.
     */
    private String requestId = "";
    /**
     * Overwritten on every chat tap with the tapped order's assigned admin id.
     */
    private String adminId = "";
    private String todayDate;

    public DeliveryOrderAdapter(AvailableDeliveryActivity activity, ArrayList<AvailableOrder> orders) {
        super();
        this.orders = orders;
        formats = AppDataManager.getInstance();
        this.activity = activity;
        // Formatted once, when the adapter is constructed, with the ISO pattern.
        todayDate = formats.isoDateFormat.format(new Date());

    }

    /**
     * Maps the six status codes 11, 13, 15, 17, 19 and 21 to message strings. Any other code,
     * including 0, returns an empty string, so the status line shows blank.
     */
    private String getStatusMessage(int status) {
        switch (status) {
            case 11:
                return activity.getResources().getString(R.string.msg_delivery_man_accepted);

            case 13:
                return activity.getResources().getString(R.string.msg_delivery_man_coming);

            case 15:
                return activity.getResources().getString(R.string.msg_delivery_man_arrived);

            case 17:
                return activity.getResources().getString(R.string.msg_delivery_man_picked_order);

            case 19:
                return activity.getResources().getString(R.string.msg_delivery_man_started_delivery);

            case 21:
                return activity.getResources().getString(R.string.msg_delivery_man_arrived_at_destination);
        }
        return "";
    }


    /**
     * True only for 17, 19 and 21. These codes pick the layout that drops the pickup address and
     * the customer info block.
     */
    private boolean isPickedUpStatus(int status) {
        switch (status) {
            case 17:
            case 19:
            case 21:
                return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return this.orders.size();
    }

    @Override
    public void onBindViewHolder(final DeliveryViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Only the first Order of the entry is displayed. An entry with an empty order list throws
        // IndexOutOfBoundsException here.
        final Order order = this.orders.get(position).getOrderList().get(0);
        try {
            // The ready-time line appears only when the estimated time is non-empty and the status
            // is 11, 13 or 15. TextUtils.isEmpty counts null as empty.
            if (!TextUtils.isEmpty(order.getEstimatedTimeForReadyOrder()) && (order.getDeliveryStatus() == 11 || order.getDeliveryStatus() == 13 || order.getDeliveryStatus() == 15)) {

                // A ParseException from the ISO parse jumps straight to the catch and is only
                // logged. The views after this point then keep whatever an earlier bind set on
                // this holder.
                Date date = formats.isoDateFormat.parse(order.getEstimatedTimeForReadyOrder());
                // Reads context, which is set in onCreateViewHolder, so a holder must have been
                // created before any bind.
                holder.deliveryDate.setText(context.getResources().getString(R.string.text_pick_up_order_after) + " " + formats.dateTimeFormat.format(date));
                holder.deliveryDate.setVisibility(View.VISIBLE);
            } else {
                // It is hidden explicitly so that a recycled row does not keep the date of a
                // previous order.
                holder.deliveryDate.setVisibility(View.GONE);
            }
            if (this.orders.get(0).getOrderList().get(0).isChatActive()) {
                chatActive = true;

            } else {
                chatActive = false;
            }

            if (chatActive) {
                holder.messageButton.setVisibility(View.GONE);

            } else {
                holder.messageButton.setVisibility(View.GONE);

            }


            // A new listener is attached on every bind, replacing the old one, and it captures
            // this holder and this row's order.
            holder.chatLayout.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SuspiciousIndentation")
                @Override
                public void onClick(View view) {
                    // Clears the unread badge as soon as the chat area is tapped.
                    holder.notificationNumber.setVisibility(View.GONE);
                    // Serializes the whole orders list, not just the tapped order, for the log
                    // line.
                    String ordersJson = new com.google.gson.Gson().toJson(orders);
                    AppLogger.log(DeliveryOrderAdapter.class.getSimpleName(), ordersJson);
                    adminId = order.getAssigned_admin_id();
                    requestId = order.getId();
                    // The intent carries the admin_id and request_id extras that the chat screen
                    // receives.
                    Intent i = new Intent(context, chatDetailActivity.class);
                    i.putExtra("admin_id", adminId);
                    i.putExtra("request_id", requestId);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(i);
                }
            });



            // The top name and image differ by branch: the user's name and image for 17, 19 and
            // 21, otherwise the store's.
            final String orderCustomerName, storeImage;
            if (isPickedUpStatus(order.getDeliveryStatus())) {
                holder.userInfoLayout.setVisibility(View.GONE);
                orderCustomerName = order.getUserFirstName() + " " + order.getUserLastName();
                storeImage = order.getUserImage();
                // The destination list must be non-empty here; get(0) throws on an empty list.
                holder.addressTwo.setText(order.getDestinationAddresses().get(0).getAddress());
                holder.addressOneLayout.setVisibility(View.GONE);
            } else {
                // Every view that the other branch hides is made visible again, so a row recycled
                // from that branch renders fully.
                holder.userInfoLayout.setVisibility(View.VISIBLE);
                holder.customerName.setText(order.getUserFirstName() + " " + order.getUserLastName());
                orderCustomerName = order.getStoreName();
                storeImage = order.getStoreImage();
                // The pickup list must be non-empty as well, since only this branch reads it.
                holder.addressOne.setText(order.getPickupAddresses().get(0).getAddress());
                holder.addressTwo.setText(order.getDestinationAddresses().get(0).getAddress());
                holder.addressOneLayout.setVisibility(View.VISIBLE);

            }
            holder.orderCustomerName.setText(orderCustomerName);
            holder.deliveryStatus.setText(getStatusMessage(order.getDeliveryStatus()));
            // For example, an order unique id of 1042 gives the text_order_number string followed
            // by " #1042".
            String orderIdFormat = context.getResources().getString(R.string.text_order_number) + " #" + order.getOrderUniqueId();
            holder.orderNumber.setText(orderIdFormat);

            //Setting Store or User Image
            Glide.with(activity).load(storeImage).dontAnimate().
                    placeholder(androidx.core.content.res.ResourcesCompat.getDrawable(activity.getResources(), R.mipmap.ic_launcher2, null)).
                    error(androidx.core.content.res.ResourcesCompat.getDrawable(activity.getResources(), R.mipmap.ic_launcher2, null)).
                    into(holder.customerImage);

            //Setting User Image
            Glide.with(activity).load(order.getUserImage()).dontAnimate().
                    placeholder(androidx.core.content.res.ResourcesCompat.getDrawable(activity.getResources(), R.mipmap.ic_launcher2, null)).
                    error(androidx.core.content.res.ResourcesCompat.getDrawable(activity.getResources(), R.mipmap.ic_launcher2, null)).
                    into(holder.customerImageSmall);


        } catch (ParseException e) { AppLogger.logException(DeliveryOrderAdapter.class.getName(), e); }

    }



    @Override
    public DeliveryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter keeps the parent's context from the most recently created holder, and
        // onBindViewHolder depends on it.
        this.context = parent.getContext();
        // attachToRoot is false because RecyclerView itself adds the row view to the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_delivery, parent, false);
        return new DeliveryViewHolder(view);
    }



    //     <---------- View Holder --------->
    protected class DeliveryViewHolder extends RecyclerView.ViewHolder {

        ImageView customerImage;
        ImageView customerImageSmall;
        CustomFontTextViewTitle customerName;
        CustomFontTextView totalItems;
        CustomFontTextView tips;
        CustomFontTextView subtotalPrice;
        CustomFontTextView currentTime;
        CustomFontTextView addressFour;
        CustomFontTextView addressThree;
        CustomFontTextView restaurantName;
        CustomFontTextView personName;
        LinearLayout firstPage;
        LinearLayout fourthPage;
        LinearLayout secondPage;
        SwipeButton swipeButton;
        LinearLayout thirdPage;
        SwipeButton checkBefore;
        TextView currentDate;
        TextView totalCost, totalItemsCount, customerNameText, itemsCart, contactCall;
        SwipeButton endDelivery;
        LinearLayout topBarButtons;
        CustomFontTextViewTitle orderCustomerName;
        CustomFontTextView deliveryDate;
        CustomFontTextView addressTwo;
        CustomFontTextView addressOne;
        CustomFontTextView deliveryStatus;
        LinearLayout addressOneLayout;
        LinearLayout userInfoLayout;
        CustomFontTextView orderNumber;
        ImageView messageButton;
        TextView notificationNumber;
        LinearLayout chatLayout;

        /**
         * Every view is looked up once per holder, so binding never calls findViewById. Each cast
         * assumes the view type declared in layout_delivery.
         */
        public DeliveryViewHolder(View view) {
            super(view);
            customerImage = (ImageView) view.findViewById(R.id.ivCustomerImage);
            customerImageSmall = (ImageView) view.findViewById(R.id.ivCustomerImg);
            customerName = (CustomFontTextViewTitle) view.findViewById(R.id.tvCustName);
            totalItems = (CustomFontTextView) view.findViewById(R.id.totalitems);
            tips = (CustomFontTextView) view.findViewById(R.id.Tips);
            subtotalPrice = (CustomFontTextView) view.findViewById(R.id.totaksubprice);
            currentTime = (CustomFontTextView) view.findViewById(R.id.timenow);
            addressFour = (CustomFontTextView) view.findViewById(R.id.addressfour);
            addressThree = (CustomFontTextView) view.findViewById(R.id.addressthree);
            restaurantName = (CustomFontTextView) view.findViewById(R.id.resurantname);
            personName = (CustomFontTextView) view.findViewById(R.id.personname);
            firstPage = (LinearLayout) view.findViewById(R.id.firstpage);
            fourthPage = (LinearLayout) view.findViewById(R.id.fourtpage);
            secondPage = (LinearLayout) view.findViewById(R.id.secondpage);
            swipeButton = (SwipeButton) view.findViewById(R.id.swipebutton);
            thirdPage = (LinearLayout) view.findViewById(R.id.thirdpage);
            checkBefore = (SwipeButton) view.findViewById(R.id.checkbefore);
            currentDate = (TextView) view.findViewById(R.id.currentdate);
            totalCost = (TextView) view.findViewById(R.id.total_cost);
            totalItemsCount = (TextView) view.findViewById(R.id.total_items);
            customerNameText = (TextView) view.findViewById(R.id.custamername);
            itemsCart = (TextView) view.findViewById(R.id.itemscart);
            contactCall = (TextView) view.findViewById(R.id.contactcall);
            endDelivery = (SwipeButton) view.findViewById(R.id.enddelivery);
            topBarButtons = (LinearLayout) view.findViewById(R.id.topbar_buttons);
            orderCustomerName = (CustomFontTextViewTitle) view.findViewById(R.id.tvCustomerName);
            deliveryDate = (CustomFontTextView) view.findViewById(R.id.tvDeliveryDate);
            addressTwo = (CustomFontTextView) view.findViewById(R.id.tvAddressTwo);
            addressOne = (CustomFontTextView) view.findViewById(R.id.tvAddressOne);
            deliveryStatus = (CustomFontTextView) view.findViewById(R.id.tvDeliveryStatus);
            addressOneLayout = (LinearLayout) view.findViewById(R.id.llAddressOne);
            userInfoLayout = (LinearLayout) view.findViewById(R.id.llUserInfo);
            orderNumber = (CustomFontTextView) view.findViewById(R.id.tvOrderNumber);
            messageButton = (ImageView) view.findViewById(R.id.Viewmessage);
            notificationNumber = (TextView) view.findViewById(R.id.notification_number);
            chatLayout = (LinearLayout) view.findViewById(R.id.viewChatting);
        }
    }
}
