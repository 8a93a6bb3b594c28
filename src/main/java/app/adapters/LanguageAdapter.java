/*
 * Lists language names from a string-array resource, one row per entry, reusing the city-name row
 * layout. Both the code array and the name array are loaded once, in the constructor, from the
 * given context.
 */
package app.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veldedor.component.CustomFontTextView;
import com.feres.delivery.R;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    private TypedArray codes, names;
    private Context context;

    public LanguageAdapter(Context context) {
        this.context = context;
        codes = context.getResources().obtainTypedArray(R.array.language_code);
        names = context.getResources().obtainTypedArray(R.array.language_name);
    }


    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        // The position indexes straight into the name array. getItemCount uses the same array's
        // length, so positions stay in range.
        holder.languageName.setText(names.getString(position));
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_city_name, viewGroup, false);
        return new LanguageViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // The row count follows the name array alone.
        return names.length();
    }

    protected class LanguageViewHolder extends RecyclerView.ViewHolder {
        CustomFontTextView languageName;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            languageName = (CustomFontTextView) itemView.findViewById(R.id.tvItemCityName);
        }
    }
}
