package com.veldedor.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText drawn in the app font, keeping the text style set in the layout.
 */
public class CustomFontEditTextView extends AppCompatEditText {

    public CustomFontEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so the text style from the layout is already set and kept.
        CustomFontTextView.applyAppFont(this);
    }
}
