/*
 * Asks for one or two text inputs, with the title, message, hints, input types and button labels
 * supplied by the caller, and hands both fields to a subclass on submit. Submit happens through
 * the right button or the keyboard's done action on the second field; the left button calls
 * onLeftClicked. The first field is made visible only when isFirstLine is true. Since the dialog
 * cannot be cancelled, the subclass must dismiss it.
 */
package com.veldedor.component;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.feres.delivery.R;
import com.google.android.material.textfield.TextInputLayout;

public abstract class VerificationDialog extends Dialog implements View.OnClickListener, TextView.OnEditorActionListener {

    private TextInputLayout inputLayoutOne, inputLayoutTwo;
    private CustomFontEditTextView editTextOne, editTextTwo;
    private CustomFontTextView messageView, titleView, leftButton, rightButton;

    public VerificationDialog(Context context, String subject, String message,
                              String leftText, String rightText, String textOne, String textTwo,
                              boolean isFirstLine, int inputTypeOne, int inputTypeTwo) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_verification);
        this.messageView = findViewById(R.id.tvDialogAlertMessage);
        this.titleView = findViewById(R.id.tvDialogAlertTitle);
        this.leftButton = findViewById(R.id.btnDialogAlertLeft);
        this.rightButton = findViewById(R.id.btnDialogAlertRight);
        this.editTextOne = findViewById(R.id.etDialogEditTextOne);
        this.editTextTwo = findViewById(R.id.etDialogEditTextTwo);
        this.inputLayoutOne = findViewById(R.id.dialogItlOne);
        this.inputLayoutTwo = findViewById(R.id.dialogItlTwo);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        titleView.setText(subject);
        messageView.setText(message);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        // The input types are Android InputType flag values; for example, a password variation on
        // the second field masks its text.
        editTextTwo.setInputType(inputTypeTwo);
        editTextOne.setInputType(inputTypeOne);
        // Only the second field gets the editor listener, so the done action on the first field
        // does not submit.
        editTextTwo.setOnEditorActionListener(this);
        inputLayoutOne.setHint(textOne);
        inputLayoutTwo.setHint(textTwo);

        // When isFirstLine is false, the first field and its layout keep the visibility set in the
        // layout file.
        if(isFirstLine) {
            editTextOne.setVisibility(View.VISIBLE);
            inputLayoutOne.setVisibility(View.VISIBLE);
        }

        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
    }

    public abstract void onLeftClicked();

    /**
     * Both fields are passed even when the first is not shown, so the subclass decides whether to
     * read it and handles validation and dismissal.
     */
    public abstract void onSubmit(CustomFontEditTextView editTextOne, CustomFontEditTextView editTextTwo);

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDialogAlertLeft:
                onLeftClicked();
                break;
            case R.id.btnDialogAlertRight:
                // The right button and the done action both lead to the same onSubmit call, so
                // submit logic lives in one place.
                onSubmit(editTextOne, editTextTwo);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the done action so the keyboard's default handling does not run.
        // Any other action or field returns false and falls through.
        if (v.getId() == R.id.etDialogEditTextTwo && actionId == EditorInfo.IME_ACTION_DONE) {
            onSubmit(editTextOne, editTextTwo);
            return true;
        }
        return false;
    }
}
