/*
 * Builds the user menu list from two parallel resource arrays: user_menu_item gives the titles and
 * user_menu_icons gives the icons. The same position indexes both arrays, and the row count comes
 * from the titles array alone.
 */
package app.adapters;

import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.HomeActivity;
import com.veldedor.component.CustomFontTextView;
import com.feres.delivery.R;

public class UserMenuAdapter extends RecyclerView.Adapter<UserMenuAdapter.MenuHolder> {

    /**
     * Parallel arrays: index i of menuTitles and index i of menuIcons describe the same menu row.
     */
    private TypedArray menuIcons, menuTitles;
    private HomeActivity activity;


    public UserMenuAdapter(HomeActivity activity) {
        // These TypedArrays are never recycled.
        this.menuTitles = activity.getResources().obtainTypedArray(R.array.user_menu_item);
        this.menuIcons = activity.getResources().obtainTypedArray(R.array.user_menu_icons);
        this.activity = activity;

    }


    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        // If an icon entry is not a resource reference, getResourceId returns the default 0.
        holder.iconView.setImageResource(menuIcons.getResourceId(position, 0));
        holder.titleView.setText(menuTitles.getString(position));
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View menuItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_menu, parent, false);

        return new MenuHolder(menuItem);
    }

    @Override
    public int getItemCount() {
        // Only the titles array sets the count, so the icons array must have at least as many
        // entries.
        return menuTitles.length();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }


    /**
     * Holds the title and icon views of one item_user_menu row.
     */
    protected class MenuHolder extends RecyclerView.ViewHolder  {
        CustomFontTextView titleView;
        ImageView iconView;

        public MenuHolder(View view) {
            super(view);
            titleView = (CustomFontTextView) view.findViewById(R.id.tvUserItemTitle);
            iconView = (ImageView) view.findViewById(R.id.ivUserItemIcon);

        }


    }


}
