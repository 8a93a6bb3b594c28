package app.helpers;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a copy of the nearest preceding sticky item over the list top, pushed up by the next
 * sticky item; the adapter must implement HeaderTypeCheck.
 */
public class HeaderDecoration extends RecyclerView.ItemDecoration {
	private Rect clipBounds;
	private int stickyOffset;

	public interface HeaderTypeCheck {
		boolean isStickyType(int viewType);
	}

	RecyclerView.Adapter adapter = null;
	View headerView = null;
	int headerPosition = RecyclerView.NO_POSITION;
	Map<Integer, Boolean> stickyCache = new HashMap<>();

	private void updateAdapter(RecyclerView parent) {
		RecyclerView.Adapter oldAdapter = adapter;
		adapter = parent.getAdapter();
		// A new adapter invalidates the cached header and view-type cache; adapters lacking
		// HeaderTypeCheck are stored as null.
		if (oldAdapter != adapter) {
			resetHeader();
			adapter = adapter instanceof HeaderTypeCheck ? adapter : null;
		}
	}

	/**
	 * Updates the view to be bound to the sticky header, binds it, and lays it out. Doesn't do
	 * anything if no header precedes the first visible child or the header is unchanged.
	 *
	 * @param parent The view containing the item decorations.
	 */

	private void updateHeader(RecyclerView parent) {
		updateAdapter(parent);
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof LinearLayoutManager) {
			int firstChildPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
			int headerPosition = findHeaderPosition(firstChildPosition);
			// Only rebinds when the header position changes, so content changes at the same
			// position are not redrawn until resetHeader.
			if (headerPosition >= 0 && this.headerPosition != headerPosition) {
				this.headerPosition = headerPosition;
				// The header should be the child for this position. So, create and bind it.
				int itemType = adapter.getItemViewType(headerPosition);
				RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, itemType);
				adapter.bindViewHolder(holder, headerPosition);
				headerView = holder.itemView;


				ViewGroup.LayoutParams lp = headerView.getLayoutParams();
				if (lp == null) {
					lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					headerView.setLayoutParams(lp);
				}


				int heightSpec;
				// WRAP_CONTENT and MATCH_PARENT are negative constants, not measure specs: they are
				// measured AT_MOST the padded parent height below.
				int heightMode = lp.height < 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.getMode(lp.height);
				int heightSize = lp.height < 0 ? Integer.MAX_VALUE : View.MeasureSpec.getSize(lp.height);

				// A fixed layout height decodes to an UNSPECIFIED mode, treated as EXACTLY, capped
				// to the padded parent height below.
				if (heightMode == View.MeasureSpec.UNSPECIFIED)
					heightMode = View.MeasureSpec.EXACTLY;

				int maxHeight = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
				if (heightSize > maxHeight)
					heightSize = maxHeight;

				// Create a width spec in the same way the RecyclerView will size
				// sticky header holders
				int widthSpec = View.MeasureSpec.makeMeasureSpec(
						parent.getWidth() - parent.getPaddingLeft()
						- parent.getPaddingRight(),
						View.MeasureSpec.UNSPECIFIED);

				heightSpec = View.MeasureSpec.makeMeasureSpec(heightSize, heightMode);

				headerView.measure(widthSpec, heightSpec);
				headerView.layout(0, 0, headerView.getMeasuredWidth(),
						headerView.getMeasuredHeight());

			}
		}
	}

	/**
	 * Gets the position of the header under the specified child.
	 *
	 * @param childPosition Adapter position of the child to check for under it a header.
	 * @return the position of the header, or {@link RecyclerView#NO_POSITION} if not found.
	 */

	private int findHeaderPosition(int childPosition) {
		// Positions beyond the item count yield NO_POSITION; otherwise the scan walks back to
		// position 0.
		if (childPosition > adapter.getItemCount()) return RecyclerView.NO_POSITION;

		for (int adapterPos = childPosition; adapterPos >= 0; adapterPos--) {
			if (isHeaderType(adapter.getItemViewType(adapterPos)))
				return adapterPos;
		}
		return RecyclerView.NO_POSITION;
	}

	/**
	 * Determines if a view is a sticky header.
	 *
	 * @param parent The view group to check children in.
	 * @param view   The view to check.
	 * @return True if the view is a sticky header, false otherwise.
	 */

	private boolean isStickyChild(RecyclerView parent, View view) {
		int position = parent.getChildAdapterPosition(view);
		if (position == RecyclerView.NO_POSITION)
			return false;
		int itemType = adapter.getItemViewType(position);
		return isHeaderType(itemType);
	}

	/**
	 * Whether the {@code itemType} is associated with a sticky header type.
	 *
	 * @param itemType view type being tested for being a sticky header.
	 * @return true if {@code itemType} is a sticky header type, false otherwise.
	 */

	private boolean isHeaderType(int itemType) {
		// Results are cached per view type, so isStickyType must return the same answer for a type
		// until resetHeader.
		if (!stickyCache.containsKey(itemType))
			stickyCache.put(itemType, ((HeaderTypeCheck) adapter).isStickyType(itemType));
		return stickyCache.get(itemType);
	}

	/**
	 * Updates the sticky header and computes how far the next header pushes it up.
	 */

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		updateHeader(parent);

		if (headerView != null) {
			// Top of the next view item
			int contactPoint = headerView.getTop() + headerView.getHeight();

			// Find the first view under the sticky header, ignoring the sticky header itself
			View childInContact = parent.findChildViewUnder(c.getWidth() / 2,
					contactPoint + 1);

			// When a sticky child touches the header's bottom, stickyOffset becomes negative; e.g.
			// child top 30 and header height 50 gives -20.
			if (isStickyChild(parent,
					childInContact)) {
				// Set the sticky-offset position so that the header looks like it's being pushed
				// off-screen by the passing view
				stickyOffset = childInContact.getTop() - headerView.getHeight();
			} else {
				stickyOffset = 0;
			}

			clipBounds = c.getClipBounds();
			c.clipRect(clipBounds);
		}

	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (headerView != null) {
			c.save();
			// Top clip set to 0 so the header can draw in the area above the list padding.
			clipBounds.top = 0;
			c.clipRect(clipBounds, Region.Op.INTERSECT);
			if (parent.getContext().getResources().getConfiguration().getLayoutDirection() ==View.LAYOUT_DIRECTION_RTL) {
				// we should use Right margin instead of left with the width of view
				c.translate(parent.getWidth()-headerView.getWidth(), stickyOffset);
			} else {
				c.translate(0, stickyOffset);
			}

			headerView.draw(c);
			c.restore();
		}
	}

	/**
	 * Call when the data changes so the header is rebuilt and sticky types are asked again.
	 */
	public void resetHeader() {
		headerView = null;
		headerPosition = RecyclerView.NO_POSITION;
		stickyCache.clear();
	}

}
