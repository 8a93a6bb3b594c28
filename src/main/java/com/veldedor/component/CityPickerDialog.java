/*
 * Shows a full-width, borderless list of cities and reports a tapped row's position to a subclass.
 * The constructor inflates the shared picker layout, sets the city title, binds the given list to
 * a CityAdapter and routes the close row to onCloseClicked. onCreate runs when the dialog is first
 * shown and adds the touch listener that turns a tapped row into onItemSelected. What each
 * callback does, including dismissing the dialog, is left to the subclass.
 */
package com.veldedor.component;

import android.app.Dialog;
import android.content.Context;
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

import app.adapters.CityAdapter;

import com.veldedor.models.datamodels.Cities;
import com.feres.delivery.R;

import listeners.RecyclerClickListener;
import listeners.RecyclerItemClickListener;

import java.util.ArrayList;

/**
 * Abstract, so every user must supply both callbacks. Positions given to onItemSelected index the
 * list passed to the constructor, so the caller keeps that list to look up the chosen city.
 */
public abstract class CityPickerDialog extends Dialog {

    private CityAdapter adapter;
    private RecyclerView recyclerView;
    private Context context;
    private CustomFontTextView titleView;
    final LinearLayout closeLayout;


    public CityPickerDialog(Context context, ArrayList<Cities> cities) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_country_code);
        this.recyclerView = findViewById(R.id.rcvCountryCode);
        this.titleView = findViewById(R.id.tvCountryDialogTitle);
        this.closeLayout = findViewById(R.id.llCloseDialog);

        titleView.setText(context.getResources().getString(R.string.text_select_city));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CityAdapter(cities);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayout.VERTICAL));
        // Stored for onCreate, which runs only after construction, when the dialog is first shown,
        // so the field is already set when the touch listener needs it.
        this.context = context;

        // The window is widened to the screen and its background made transparent, so the layout's
        // own background replaces the default dialog frame.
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

    public abstract void onItemSelected(int position);
    public abstract void onCloseClicked();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a normal tap reaches onItemSelected; the long-press callback is left empty.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerClickListener() {
            @Override
            public void onClick(View view, int position) {
                onItemSelected(position);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }
}
