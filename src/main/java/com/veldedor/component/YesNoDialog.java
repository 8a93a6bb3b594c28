/*
 * Shows a non-cancelable dialog with a title, a message and two labelled buttons, and routes each
 * press by view id to onYesClicked or onNoClicked. Everything is set up in the constructor, so the
 * dialog is ready as soon as it is created.
 */
package com.veldedor.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.feres.delivery.R;

public class YesNoDialog extends Dialog implements View.OnClickListener {

    private TextView titleView, messageView;
    private Button yesButton, noButton;

    public YesNoDialog(Context context, String title, String message,
                       String yes, String no) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The big-label layout supplies its own view ids, which differ from the alert layouts used
        // by the other dialogs here.
        setContentView(R.layout.dialog_big_label);

        titleView = findViewById(R.id.tvDialogLabel);
        messageView = findViewById(R.id.tvDialogMessage);

        yesButton = findViewById(R.id.btnYes);
        yesButton.setText(yes);

        noButton = findViewById(R.id.btnNo);
        noButton.setText(no);

        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);

        titleView.setText(title);
        messageView.setText(message);
        // The width is applied with setAttributes and the background made transparent, so the
        // layout draws its own frame at full screen width.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);

    }

    public void onYesClicked() {
        throw null;
    }

    public void onNoClicked() {
        throw null;
    }

    @Override
    public void onClick(View view) {
        // Views other than the two buttons are ignored, and the dialog is not dismissed here.
        switch (view.getId()) {
            case R.id.btnYes:
                onYesClicked();
                break;
            case R.id.btnNo:
                onNoClicked();
                break;
        }
    }

}
