package listeners;

import android.view.View;

/**
 * Tap and long press on a RecyclerView row, with the row's adapter position.
 */
public interface RecyclerClickListener {

    void onClick(View view, int position);

    /**
     * From RecyclerItemClickListener, position is never NO_POSITION.
     */
    void onLongClick(View view, int position);
}
