/*
 * Shows one request's admin chat and lets the user add messages to it. The request and admin ids
 * are read from the launch intent in onCreate, and that triggers the first load. A runnable posted
 * on uiHandler then calls loadChat every second; onStop removes it and onRestart posts it again.
 * Each load posts the ids and replaces the list's adapter with one built from the returned
 * messages. Sending posts the typed text as a one-message array for the request.
 */
package com.veldedor;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.parser.ApiInterface;
import com.feres.delivery.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import api.ApiClient;

import app.adapters.ChatAdapter;
import app.helpers.AppLogger;
import app.helpers.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one request's chat, which is reloaded once a second while the screen is shown and can be
 * sent to from the send button.
 */
public class chatDetailActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ChatAdapter adapter;
    private JsonArray messages;
    private JsonObject chat;
    private ImageView sendImage;
    private TextView messageInput;
    private String requestId;
    private String adminId;
    private final Handler uiHandler = new Handler();
    private Runnable reloadChat;

    private void readIntentExtras() {
        if (getIntent() != null) {

            // Both ids are stored before loadChat runs, because loadChat reads these fields to
            // build its request body.
            requestId = getIntent().getExtras().getString("request_id");
            adminId   = getIntent().getExtras().getString("admin_id");

            loadChat();
        }
    }



    @Override
    protected void onBackClicked() {

    }

    public void loadChat(){

        // The body carries the admin id, the request id and the fixed chat type "provider_admin".
        JSONObject mainObject = new JSONObject();
        try {
            mainObject.put("admin_id", adminId);
            mainObject.put("request_id", requestId);
            mainObject.put("chat_type", "provider_admin");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppLogger.log("ADMIN_CHAT", new Gson().toJson(mainObject));

        // enqueue returns at once, and the reply arrives later in one of the two callbacks. Each
        // timer tick starts a new request without waiting for the previous one to finish.
        ApiClient.getClient().create(ApiInterface.class).getadminChat(
                ApiClient.toRequestBody(mainObject)
        ).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                AppLogger.log("ADMIN_CHAT", new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    // The reply body must hold a boolean "success" field, because the chat is read
                    // only when that field is true.
                    if (response.body().get("success").getAsBoolean()){

                        AppLogger.log("chatRes", new Gson().toJson(response.body()));
                        Utils.dismissProgress();
                        if (response.body().has("chat")) {
                            chat = response.body().get("chat").getAsJsonObject();
                            // The messages come from the "message" array nested inside the "chat"
                            // object.
                            messages = chat.get("message").getAsJsonArray();

                             // Every successful load builds a new adapter, which replaces the
                             // whole list rather than updating it in place.
                             adapter = new ChatAdapter(chatDetailActivity.this, messages);
                            recyclerView.setAdapter(adapter);
                            // Jumps to the newest message, which is the last one. With 5 messages
                            // it goes to position 4.
                            recyclerView.scrollToPosition(messages.size()-1);

                        }

                    }else {
                        Utils.dismissProgress();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                AppLogger.log("ADMIN_CHAT", t.getMessage());
                Utils.dismissProgress();
            }
        });

    }

    public void sendMessage(){

        // The progress indicator shown here is dismissed in the send callbacks.
        Utils.showProgress(chatDetailActivity.this, false);
        JSONObject mainObject = new JSONObject();
        try {
            mainObject.put("request_id", requestId);

            JSONArray messageArray = new JSONArray();
            JSONObject messageObject = new JSONObject();
            // The input text is copied into the JSON now, before the request is queued. So onClick
            // can clear the field right after calling this method without losing the message.
            messageObject.put("text", messageInput.getText().toString());
            // Each sent message is tagged with sender "user".
            messageObject.put("sender", "user");
            messageArray.put(messageObject);
            mainObject.put("message", messageArray);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getClient().create(ApiInterface.class).sendMessage(
                ApiClient.toRequestBody(mainObject)
        ).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (response.body().equals("success")){

                        Utils.dismissProgress();
                       loadChat();
                        messageInput.setText("");
                    }else {
                        Utils.dismissProgress();
                    }
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppLogger.log("ADMIN_CHAT", t.getMessage());
                Utils.dismissProgress();
            }
        });
    }

    protected void initViews() {
        recyclerView = findViewById(R.id.rcv_chat_details);
        sendImage    = findViewById(R.id.img_send_message);
        messageInput = findViewById(R.id.txt_message);

        // The list is vertical and not reversed, so the oldest message is at the top and new ones
        // are added at the bottom.
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
    }

    protected void setListeners() {
        // Passing this means the activity is the click listener, and taps arrive in onClick.
        sendImage.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.img_send_message) {

            // An empty input asks for a message; the send button is shown again below and only a
            // written message is sent.
            if (messageInput.getText().toString().isEmpty()){

                Toast.makeText(this, getString(R.string.hd_message_hint), Toast.LENGTH_SHORT).show();
                sendImage.setVisibility(View.GONE);
            }
            sendImage.setVisibility(View.VISIBLE);
            if (messageInput.getText().toString().isEmpty()) {
                return;
            }
            // sendMessage reads the input synchronously, so clearing the field on the next line is
            // safe for the message being sent.
            sendMessage();
            messageInput.setText("");
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail);

        initViews();
        setListeners();
        // This call triggers the first loadChat at once, and the timer below adds a reload one
        // second later.
        readIntentExtras();

        // Reload the chat every second
        reloadChat = new Runnable() {
            public void run() {
                loadChat();
                // The runnable posts itself again after each run, which keeps the reload going
                // until its callbacks are removed.
                uiHandler.postDelayed(this, 1000);
            }
        };

        uiHandler.postDelayed(reloadChat, 1000);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop has removed the runnable by this point, so posting it here restarts the loop.
        // onRestart runs only after onStop, so the loop is never doubled.
        uiHandler.postDelayed(reloadChat, 1000);
    }

    @Override
    protected void onStop() {

        super.onStop();
        // A null token removes every pending runnable and message on this handler, which stops the
        // reloads while the screen is hidden.
        uiHandler.removeCallbacksAndMessages(null);


    }
}
