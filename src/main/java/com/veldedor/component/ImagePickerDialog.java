/*
 * Shows a full-width dialog with a title and two tappable text choices, and routes a tap on either
 * choice to an abstract callback. The two-argument constructor takes both labels from string
 * resources and hands over to the four-argument one. That constructor inflates the layout, sets
 * the texts and makes this dialog their click listener. The dialog does not dismiss itself.
 */
package com.veldedor.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.feres.delivery.R;

/**
 * Base for a two-choice dialog, camera or gallery by default. The four-argument constructor
 * relabels the two choices (e.g. a map app chooser); subclasses handle each choice and close the
 * dialog.
 */
public abstract class ImagePickerDialog extends Dialog implements View.OnClickListener {

    private final CustomFontTextView titleView;
    private final CustomFontTextView cameraView;
    private final CustomFontTextView galleryView;

    public ImagePickerDialog(Context context, String title) {
        this(context, title, context.getResources().getString(R.string.text_camera),
                context.getResources().getString(R.string.text_gallery));
    }

    public ImagePickerDialog(Context context, String title, String cameraText, String galleryText) {
        super(context);
        // This has to come before setContentView, because requesting a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_image_picker);
        this.titleView = findViewById(R.id.tvDialogPickerTitle);
        this.cameraView = findViewById(R.id.tvCamera);
        this.galleryView = findViewById(R.id.tvGallery);
        titleView.setText(title);
        cameraView.setText(cameraText);
        galleryView.setText(galleryText);
        cameraView.setOnClickListener(this);
        galleryView.setOnClickListener(this);

        // Stretches the window to the screen width and clears the default background, so only the
        // layout's own background shows.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public abstract void onCameraClicked();
    public abstract void onGalleryClicked();

    @Override
    public void onClick(View view) {
        // Views are compared by identity, and taps on any other view do nothing.
        if (view == cameraView) {
            onCameraClicked();
        } else if (view == galleryView) {
            onGalleryClicked();
        }
    }
}
