/*
 * Lists week ranges as start and end dates and keeps a single highlighted week. selectWeek records
 * the chosen position in selectedPositions and the chosen WeekData in selectedWeek, then rebinds
 * every row so onBindViewHolder can paint the highlight; getSelectedWeek returns null until
 * selectWeek has run once.
 */
package app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import api.AppDataManager;

import com.veldedor.component.CustomFontTextView;
import com.veldedor.models.datamodels.WeekData;
import com.feres.delivery.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WeekAdapter extends RecyclerView.Adapter <WeekAdapter.WeekViewHolder> {

    private ArrayList<WeekData> weeks;

    private Context context;

    private WeekData selectedWeek = null;

    private AppDataManager formats;

    /**
     * Public, so outside code can read or change the selection directly; such changes neither
     * update selectedWeek nor repaint the rows.
     */
    public SparseBooleanArray selectedPositions;

    private Calendar calendar;

    public WeekAdapter(Context context , ArrayList<WeekData> weeks){
        this.weeks = weeks;
        this.context = context;
        formats = AppDataManager.getInstance();
        selectedPositions = new SparseBooleanArray();
        calendar = Calendar.getInstance();
    }

    public WeekData getSelectedWeek(){
        return this.selectedWeek;
    }

    @Override
    public void onBindViewHolder(@NonNull WeekViewHolder holder, int position) {
        // getParticularDate must hold at least two dates: index 0 is shown as the week's start and
        // index 1 as its end, both in the shared shortDateFormat.
        ArrayList <Date> dates = weeks.get(position).getParticularDate();
        String startDate = formats.shortDateFormat.format(dates.get(0));
        String endDate = formats.shortDateFormat.format(dates.get(1));

        holder.startText.setText(startDate);
        holder.endText.setText(endDate);
        
        // The colour depends on the selection, with the divider colour
        // for the selected row and transparent otherwise. The cast requires the row's root view to
        // be a LinearLayout.
        boolean isSelected = selectedPositions.get(position , false);
        ((LinearLayout)holder.itemView).setBackgroundColor(ResourcesCompat.getColor(context.getResources() , isSelected ? R.color.color_app_divider : android.R.color.transparent , null));

    }

    @NonNull
    @Override
    public WeekViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_week_date , parent , false);
        return new WeekViewHolder(view);
    }


    /**
     * Make the given position the only selected one
     *
     * @param position position of selected week
     */
    public void selectWeek(int position) {
        // Clearing first keeps at most one selected position, so selecting week 3 after week 1
        // leaves only position 3 true.
        selectedPositions.clear();
        // The position is stored before weeks.get runs, so an out-of-range position throws after
        // the selection map has already changed and selectedWeek keeps the earlier week.
        selectedPositions.put(position, true);
        this.selectedWeek = weeks.get(position);
        // A full refresh is used because both the old and the new highlighted rows must be
        // rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return weeks.size();
    }

    protected class WeekViewHolder extends RecyclerView.ViewHolder{

        CustomFontTextView startText , endText;

        public WeekViewHolder(@NonNull View itemView) {
            super(itemView);
            startText = itemView.findViewById(R.id.tvWeekStart);
            endText = itemView.findViewById(R.id.tvWeekEnd);
        }
    }
}
