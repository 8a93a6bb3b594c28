/*
 * Handles the new-order broadcast: it marks a pending order in the shared session, records whether
 * a notification is needed, and brings the home screen to the front.
 */
package com.veldedor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.helpers.SessionManager;
import app.helpers.Utils;

/**
 * Receiver for new order broadcast
 */

public class NewOrderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals("veldedor.provider.NEW_ORDER")) {
            SessionManager sessionManager = SessionManager.getInstance(context);
            sessionManager.setNewOrderAvailable(true);
            // The notification flag is set only when the screen is off.
            sessionManager.setShowNotification(!Utils.isScreenOn(context));
            Intent newIntent = new Intent(context, HomeActivity.class);
            // NEW_TASK is required when starting an activity from a receiver's context, and with
            // CLEAR_TASK the home screen becomes the only activity in its task.
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(newIntent);
        }
    }
}
