/*
 * Lists the app's languages in the shared picker layout and passes a tapped language's name and
 * code to a subclass. The constructor loads two parallel resource arrays, one of codes and one of
 * names, and builds a LanguageAdapter from the context for the visible rows. onCreate adds a touch
 * listener that turns a row position into the matching entries of both arrays. The close row calls
 * onCloseClicked, and dismissing the dialog is left to the subclass.
 */
package com.veldedor.component;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.LanguageAdapter;

import com.feres.delivery.R;

import listeners.RecyclerClickListener;
import listeners.RecyclerItemClickListener;

public abstract class LanguagePickerDialog extends Dialog {

    private LanguageAdapter adapter;
    private RecyclerView recyclerView;
    private Context context;
    private CustomFontTextView titleView;
    /**
     * Both arrays are read by position, so they and the adapter's rows must share the same order
     * and length. For example, a tap at position 2 reports the third name with the third code.
     */
    private TypedArray languageCodes, languageNames;

    private final LinearLayout closeLayout;

    public LanguagePickerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_country_code);
        Resources res = context.getResources();
        // Loaded during construction, so both arrays exist before onCreate adds the touch listener
        // that reads them.
        languageCodes = res.obtainTypedArray(R.array.language_code);
        languageNames = res.obtainTypedArray(R.array.language_name);
        this.recyclerView = findViewById(R.id.rcvCountryCode);
        this.titleView = findViewById(R.id.tvCountryDialogTitle);
        this.closeLayout = findViewById(R.id.llCloseDialog);

        titleView.setText(context.getResources().getString(R.string.text_select_language));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new LanguageAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayout.VERTICAL));

        // The window is widened to the screen and its background made transparent, so the layout
        // draws its own frame.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });

    }

    /**
     * Receives the display name first and the language code second.
     */
    public abstract void onLanguageSelected(String lng, String lngCode);

    protected abstract void onCloseClicked();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // TypedArray.getString returns null when the entry at that position is not a
                // string.
                onLanguageSelected(languageNames.getString(position), languageCodes.getString(position));
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }
}
