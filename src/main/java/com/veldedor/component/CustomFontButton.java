package com.veldedor.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button drawn in the app font, keeping the text style set in the layout.
 */
public class CustomFontButton extends AppCompatButton {

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so the layout's bold or italic is already set and kept.
        CustomFontTextView.applyAppFont(this);
    }
}
