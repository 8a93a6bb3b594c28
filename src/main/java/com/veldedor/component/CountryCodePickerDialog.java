/*
 * Shows a full-width country list in the same picker layout the city picker uses and passes a
 * tapped row's position to a subclass. The constructor stores the context, binds the given
 * countries to a CountryAdapter and routes the close row to onCloseClicked. onCreate adds the
 * row-tap listener when the dialog is first shown. Dismissing the dialog after a choice or on
 * close is left to the subclass.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CountryAdapter;

import com.veldedor.models.datamodels.Countries;
import com.feres.delivery.R;

import listeners.RecyclerClickListener;
import listeners.RecyclerItemClickListener;

import java.util.ArrayList;

/**
 * Positions passed to onItemSelected index the countries list given to the constructor, so the
 * caller keeps that list to map a position back to a country.
 */
public abstract class CountryCodePickerDialog extends Dialog {

    private CountryAdapter adapter;
    private RecyclerView recyclerView;
    private Context context;
    private ImageView closeImage;
    final LinearLayout closeLayout;

    public CountryCodePickerDialog(final Context context, ArrayList<Countries> countries) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_country_code);
        // Stored before the views are set up, so onCreate can later pass it to the row touch
        // listener.
        this.context = context;
        this.recyclerView = findViewById(R.id.rcvCountryCode);
        this.closeImage = findViewById(R.id.ivClose);
        this.closeLayout = findViewById(R.id.llCloseDialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CountryAdapter(countries);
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

    public abstract void onItemSelected(int position);
    public abstract void onCloseClicked();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A normal tap calls onItemSelected with the adapter position. A long press does nothing.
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
