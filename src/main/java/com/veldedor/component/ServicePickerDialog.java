/*
 * Shows a full-width list of service names in a dialog, reusing the dialog_country_code layout
 * with its title replaced. A tapped row or a tap on the close area is forwarded to an abstract
 * callback. The constructor inflates the layout, builds the adapter and wires the close area. The
 * row tap listener is attached later in onCreate, which Dialog runs when it is first created or
 * shown. Neither callback dismisses the dialog here.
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

import app.adapters.ServiceNameAdapter;

import com.veldedor.models.datamodels.Services;
import com.feres.delivery.R;

import listeners.RecyclerClickListener;
import listeners.RecyclerItemClickListener;

import java.util.ArrayList;

/**
 * Base for a vehicle type (service) list dialog. Subclasses receive the tapped row position and
 * handle closing.
 */
public abstract class ServicePickerDialog extends Dialog {

    private ServiceNameAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Kept only so onCreate can build the touch listener.
     */
    private Context context;
    private CustomFontTextView titleView;
    /**
     * Not private, so other classes in this package can reach it.
     */
    final LinearLayout closeLayout;

    /**
     * Positions passed to onItemSelected match indexes in the services list, because the adapter
     * is built from that same list.
     */
    public ServicePickerDialog(Context context, ArrayList<Services> services) {
        super(context);
        // Must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_country_code);
        this.recyclerView = findViewById(R.id.rcvCountryCode);
        this.titleView = findViewById(R.id.tvCountryDialogTitle);
        this.closeLayout = findViewById(R.id.llCloseDialog);

        titleView.setText(context.getResources().getString(R.string.text_select_vehicle));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ServiceNameAdapter(services);
        recyclerView.setAdapter(adapter);
        // Draws a vertical divider between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayout.VERTICAL));
        this.context = context;

        // Sets full screen width and a transparent window background, as in ImagePickerDialog.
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
        // Each tap passes on the adapter position of the row; long presses do nothing.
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
