package app.helpers;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

import androidx.collection.ArrayMap;

/**
 * Flattens sections into one list: each section is a header position followed by its items.
 * sectionIndex maps header positions to section numbers.
 */
public abstract class SectionedAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Rebuilt on every getItemCount call; positions are only valid after it has run.
     */
    private final ArrayMap<Integer, Integer> sectionIndex = new ArrayMap<>();

    private boolean includeEmptySections;

    /**
     * Returns the number of sections in the list.
     */
    public abstract int getSectionCount();

    /**
     * Returns the number of items in the given section (not including the section header).
     */
    public abstract int getItemCountInSection(int sectionIndex);

    /**
     * Overrides and replaces the base {@link #getItemViewType} call.
     * 
     * 
     * @param sectionIndex The section for which the header's view type is being requested.
     * 
     * @return The view type to use for the current section header; should be a distinct value for
     *         every unique section type.
     */
    public int getSectionViewType(int sectionIndex) {
    	// Default header view type; subclasses should return distinct values per section type.
    	return -2;
    }

    /**
     * Overrides and replaces the base {@link #getItemViewType} call.
     * 
     * @param section The section whose view type is being requested.
     * 
     * @param relativePosition The item whose view type is being requested (-1 is the section
     *            header).
     * 
     * @param absolutePosition The absolute position in the list.
     * 
     * @return The view type to use for the current item.
     */
    public int getSectionItemViewType(int section, int relativePosition, int absolutePosition) {
        return -1;
    }

    /**
     * Called on {@link RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)} when the
     * {@link RecyclerView} wants to display a new header for a given section.
     * 
     * @param holder The view-holder that will hold the content of a header for the given section.
     * 
     * @param sectionIndex The section for which the header will be drawn.
     */
    public abstract void onBindGroupViewHolder(VH holder, int sectionIndex);

    /**
     * Called on {@link RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)} when the
     * {@link RecyclerView} wants to display a new item for a given section.
     * 
     * @param holder The view-holder that will hold the content of a item for the given section.
     * 
     * @param sectionIndex The section containing the item.
     * 
     * @param itemIndex The index of the item for which the view is being created (this is confined
     *            relatively within the section).
     * 
     * @param absolutePosition The absolute position in the list.
     */
    public abstract void onBindChildViewHolder(VH holder, int sectionIndex, int itemIndex,
            int absolutePosition);

    /**
     * Returns {section, item index within section}; key order of sectionIndex must be ascending
     * for the scan to stop at the right header.
     */
    private int[] locatePosition(int position) {
        synchronized (sectionIndex) {
            // find the first preceding header index (or this one) and it's corresponding section index.
            int startIndex = -1;
            for (int key : sectionIndex.keySet()) {
                // Stops at the first header at or after the position, so startIndex is the header
                // just before it.
                if (position <= key) {
                    break;
                }
                startIndex = key;
            }
            return new int[] {
                    sectionIndex.get(startIndex),
                    position - startIndex - 1
            };
        }
    }

    public final boolean isHeaderPosition(int position) {
        return sectionIndex.get(position) != null;
    }

    @Override
    public final int getItemCount() {
        int size = 0;
        sectionIndex.clear();
        for (int i = 0; i < getSectionCount(); i++) {
            int itemCount = getItemCountInSection(i);
            // Empty sections get no header unless includeEmptySections is set.
            if (!includeEmptySections && itemCount <= 0) {
                continue;
            }
            sectionIndex.put(size, i);
            // Example: sections of 3 and 2 items give headers at 0 and 4 and a size of 7.
            size += (1 + itemCount);
        }
        return size;
    }

    @Deprecated
    @Override
    public final int getItemViewType(int position) {
        // it is a header
        if (isHeaderPosition(position)) {
            return getSectionViewType(sectionIndex.get(position));
        }
        int[] section = locatePosition(position);
        // The third argument is position minus section number plus one, not the absolute position.
        return getSectionItemViewType(section[0], section[1], position - (section[0] + 1));
    }

    @Deprecated
    @Override
    public final void onBindViewHolder(VH holder, int position) {
        // Grid params are swapped for fresh staggered params (MATCH_PARENT width, WRAP_CONTENT
        // height); other layout managers get null and no span change.
        StaggeredGridLayoutManager.LayoutParams lp = holder.itemView.getLayoutParams()
                instanceof GridLayoutManager.LayoutParams ? new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams ? (StaggeredGridLayoutManager.LayoutParams)
                        holder.itemView.getLayoutParams()
                        : null;

        // it is a header
        if (isHeaderPosition(position)) {
            if (lp != null) {
                // Headers span all columns in a staggered grid; items span one.
                lp.setFullSpan(true);
            }
            onBindGroupViewHolder(holder, sectionIndex.get(position));
        }
        // it is an item
        else {
            if (lp != null) {
                lp.setFullSpan(false);
            }
            int[] section = locatePosition(position);
            onBindChildViewHolder(holder, section[0], section[1], position - (section[0] + 1));
        }

        if (lp != null) {
            holder.itemView.setLayoutParams(lp);
        }
    }

    @Deprecated
    @Override
    public final void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        // Payload binds fall back to the full onBindViewHolder above.
        super.onBindViewHolder(holder, position, payloads);
    }
}
