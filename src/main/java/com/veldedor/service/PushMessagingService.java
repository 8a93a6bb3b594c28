package com.veldedor.service;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.helpers.SessionManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.veldedor.NewOrderReceiver;

import java.util.Map;

/**
 * The app's push receiver: keeps the device token the sign-in requests send, and hands a push's
 * data on as the NEW_ORDER broadcast with the "new_order" bundle (push_data1, push_data2). While
 * the home screen is visible the open screens show the request dialog; otherwise NewOrderReceiver
 * brings the home screen up.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String token) {
        // Each new token overwrites the stored one, so sign-in always sends the latest.
        SessionManager.getInstance(this).setDeviceToken(token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        Bundle data = new Bundle();
        // Only the data payload is copied, each value as a string.
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            data.putString(entry.getKey(), entry.getValue());
        }
        Intent intent = new Intent("veldedor.provider.NEW_ORDER");
        intent.putExtra("new_order", data);
        // A visible home screen gets a broadcast limited to this package, for the receivers the
        // open screens registered. Otherwise an explicit broadcast goes to NewOrderReceiver, which
        // needs no open screen.
        if (SessionManager.getInstance(this).isHomeScreenVisible()) {
            intent.setPackage(getPackageName());
        } else {
            intent.setClass(this, NewOrderReceiver.class);
        }
        sendBroadcast(intent);
    }
}
