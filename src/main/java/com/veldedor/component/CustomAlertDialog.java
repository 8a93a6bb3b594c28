/*
 * Shows a two-button alert with a title, message and button labels supplied by the caller, and
 * forwards each button press to an abstract callback. The whole dialog is built in the constructor
 * and cannot be cancelled with back or an outside tap. The subclass's onLeftClicked or
 * onRightClicked must therefore dismiss it.
 */
package com.veldedor.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.feres.delivery.R;

public abstract class CustomAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * Public, so callers can restyle or hide these views after construction.
     */
    public CustomFontTextView messageView, titleView, leftButton, rightButton;

    public CustomAlertDialog(Context context, String subject,
							 String message, String leftText, String rightText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_alert);
        this.messageView = findViewById(R.id.tvDialogAlertMessage);
        this.titleView = findViewById(R.id.tvDialogAlertTitle);
        this.leftButton = findViewById(R.id.btnDialogAlertLeft);
        this.rightButton = findViewById(R.id.btnDialogAlertRight);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        this.titleView.setText(subject);
        this.messageView.setText(message);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Because the dialog is not cancelable, it closes only through code in the subclass
        // callbacks.
        setCancelable(false);
    }

    public abstract void onLeftClicked();
    public abstract void onRightClicked();

    @Override
    public void onClick(View view) {
        // Dispatches on view id. Any other view that gets this listener is ignored, and the dialog
        // is never dismissed here.
        switch (view.getId()) {
            case R.id.btnDialogAlertLeft:
                onLeftClicked();
                break;
            case R.id.btnDialogAlertRight:
                onRightClicked();
                break;
        }
    }
}
