package com.veldedor.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Title TextView: the app font in bold, whatever text style the layout sets.
 */
public class CustomFontTextViewTitle extends AppCompatTextView {

    public CustomFontTextViewTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTitleFont();
    }

    private void applyTitleFont() {
        // Always BOLD, whatever textStyle the layout sets; setTypeface with a style fakes bold
        // when the face has no bold variant.
        setTypeface(CustomFontTextView.getAppTypeface(getContext()), Typeface.BOLD);
    }
}
