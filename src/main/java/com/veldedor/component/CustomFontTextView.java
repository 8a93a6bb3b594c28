/*
 * Loads the font from the app assets once, keeps it in a static cache and applies it to a TextView
 * while keeping the view's current bold or italic style. The button, edit text and title views in
 * this package reuse these two helpers.
 */
package com.veldedor.component;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView drawn in the app font (assets/fonts/ClanPro-News.otf), keeping the text style set in
 * the layout.
 */
public class CustomFontTextView extends AppCompatTextView {

    static final String FONT_PATH = "fonts/ClanPro-News.otf";

    private static Typeface appTypeface;

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAppFont(this);
    }

    /**
     * Uses the application context's assets when there is one. If loading throws, it returns
     * Typeface.DEFAULT without caching it, so the next call tries again.
     */
    static synchronized Typeface getAppTypeface(Context context) {
        if (appTypeface == null) {
            AssetManager assets = context.getApplicationContext() != null
                    ? context.getApplicationContext().getAssets() : context.getAssets();
            try {
                appTypeface = Typeface.createFromAsset(assets, FONT_PATH);
            } catch (RuntimeException e) {
                return Typeface.DEFAULT;
            }
        }
        return appTypeface;
    }

    static void applyAppFont(TextView view) {
        Typeface current = view.getTypeface();
        // A view with no typeface yet counts as NORMAL.
        int style = current != null ? current.getStyle() : Typeface.NORMAL;
        view.setTypeface(getAppTypeface(view.getContext()), style);
    }
}
