/*
 * Shows chat messages held as a Gson JsonArray, styling each row by whether the driver sent it,
 * and filters the rows by their text. messages keeps the full list and filteredMessages is what
 * RecyclerView counts and binds; the two start as the same array, and getFilter's results replace
 * filteredMessages and trigger a full refresh. Each message is a JsonObject with optional sender,
 * text and timestamp keys.
 */
package app.adapters;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AppLogger;
import app.helpers.SessionManager;

import com.veldedor.chatDetailActivity;
import com.feres.delivery.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> implements Filterable {

    /**
     * filteredMessages is either the messages array itself or a new array holding references to
     * some of its objects.
     */
    JsonArray messages, filteredMessages;
    chatDetailActivity activity;
    SessionManager session;
    String senderRole;

    public ChatAdapter(chatDetailActivity activity, JsonArray messages) {
        this.activity = activity;
        this.messages = messages;
        this.filteredMessages = messages;
        session = SessionManager.getInstance(activity);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {

        // The position indexes filteredMessages, so after filtering it no longer matches the
        // message's index in messages.
        JsonObject message = filteredMessages.get(position).getAsJsonObject();
        AppLogger.log(ChatAdapter.class.getSimpleName(), new Gson().toJson(message));
        // Only a sender value of exactly "driver" gets the delivery style aligned to the end; a
        // missing sender key or any other value gets the admin style at the start.
        if (message.has("sender") && message.get("sender").getAsString().equals("driver")) {

            holder.colorLayout.setBackground(activity.getResources().getDrawable(R.drawable.chat_admin_color_backdelivery));
            holder.messageText.setBackground(activity.getResources().getDrawable(R.drawable.chat_admin_color_backdelivery));
            holder.messageLayout.setGravity(Gravity.END);
            session.getRole().charAt(0);
        } else {
            holder.colorLayout.setBackground(activity.getResources().getDrawable(R.drawable.chat_admin_color_back));
            holder.messageText.setBackground(activity.getResources().getDrawable(R.drawable.chat_admin_color_back));
            holder.messageLayout.setGravity(Gravity.START);
            holder.timeText.setGravity(Gravity.START);
            senderRole = "admin";
        }


        if (message.has("text")) {
            holder.messageText.setVisibility(View.VISIBLE);
            holder.messageText.setText(message.get("text").getAsString());
        }
        if (message.has("timestamp")) {
            SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date ;
            try {
                // The timestamp is normalised before parsing: a value shaped like
                // yyyy-MM-ddTHH:mm:ss.SSS has its T replaced by a space and is cut to its first 19
                // characters, which fits the input pattern exactly; a value shorter than 19
                // characters makes substring throw, which the ParseException handler does not
                // catch.
                date = inputFormatter.parse(message.get("timestamp").getAsString().replace("T", " ").substring(0, 19));
                // HH keeps the 24-hour clock while aa adds the AM/PM marker, so a time of 14:05 is
                // shown as "14:05 PM".
                SimpleDateFormat outputFormatter = new SimpleDateFormat("HH:mm aa");
                String outputDateStr = outputFormatter.format(date);
                holder.timeText.setText(outputDateStr);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chats, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                JsonArray filtered;
                // An empty query restores the full messages array as the result.
                if (charString.isEmpty()) {
                    filtered = messages;
                } else {
                    JsonArray filteringList = new JsonArray();
                    for (int index = 0; index < messages.size(); index++) {
                        JsonObject item = messages.get(index).getAsJsonObject();
                        // Matching is case-insensitive on the message text; a message without
                        // text does not match.
                        if (item.has("text") && item.get("text").getAsString().toLowerCase().contains(charString.toLowerCase())) {
                            filteringList.add(item);
                        }
                    }
                    filtered = filteringList;
                }
                // The shown list changes only in publishResults, on the main thread.
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // notifyDataSetChanged makes RecyclerView recount with getItemCount and rebind
                // every visible row against the new array.
                filteredMessages = (JsonArray) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredMessages.size();
    }


    public class ChatViewHolder extends RecyclerView.ViewHolder {


        LinearLayout messageLayout, colorLayout, chatsLayout;
        TextView messageText, timeText;

        public ChatViewHolder(@NonNull View itemView) {
            super(itemView);
            messageLayout = itemView.findViewById(R.id.layout_message);
            colorLayout = itemView.findViewById(R.id.message_colot);
            messageText = itemView.findViewById(R.id.message_me);
            chatsLayout = itemView.findViewById(R.id.layout_Chats_lists);
            timeText = itemView.findViewById(R.id.message_time_me);
        }
    }
}
