/*
 * Stacks, inside one vertical scroll, a title slot, a hat body slot, the item rows and a footer
 * slot. rebuildRows throws away and recreates every row from the ItemsAdapter on any adapter
 * change, column change or adapter switch. It wraps each item view in a clickable cell that
 * reports the item's flat position. After rebuilds, layout passes and scrolls, onFooterMayShow
 * gives subclasses a chance to react when isFooterShown is true.
 */
package com.app.core.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Scrolling grid: "hat" views (a title view, then a body view) above the items, which are laid out
 * getNumColumns() to a row, then a footer row. A GroupItemsAdapter gets one title row before the
 * items of each group. No items, when allowed, shows the adapter's empty view instead.
 */
public class HatGridView extends ScrollView {

	public interface OnItemClickListener {
		void onItemClick(HatGridView grid, View view, int position);
	}

	private final LinearLayout mTitleSlot;
	private final LinearLayout mHatBodySlot;
	private final LinearLayout mRows;
	private final FrameLayout mFooterSlot;
	private ItemsAdapter mItemsAdapter;
	private int mNumColumns = 1;
	private OnItemClickListener mOnItemClickListener;

	/**
	 * Every kind of change ends in a full rebuild, and the counts and positions passed in are not
	 * used.
	 */
	private final ItemsObserver mObserver = new ItemsObserver() {
		@Override
		public void onItemsChanged(int itemCount) {
			rebuildRows();
		}

		@Override
		public void onItemsMoved(int itemPosition, int newPosition, int itemCount) {
			rebuildRows();
		}

		@Override
		public void onItemsModified(int itemPosition, int itemCount) {
			rebuildRows();
		}
	};

	public HatGridView(Context context) {
		this(context, null);
	}

	public HatGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		mTitleSlot = addSlot(content);
		mHatBodySlot = addSlot(content);
		mRows = addSlot(content);
		mFooterSlot = new FrameLayout(context);
		content.addView(mFooterSlot, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static LinearLayout addSlot(LinearLayout content) {
		LinearLayout slot = new LinearLayout(content.getContext());
		slot.setOrientation(LinearLayout.VERTICAL);
		content.addView(slot, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return slot;
	}

	public void setTitleView(View view) {
		setSlotView(mTitleSlot, view);
	}

	public void setHatBodyView(View view) {
		setSlotView(mHatBodySlot, view);
	}

	protected void setFooterView(View view) {
		setSlotView(mFooterSlot, view);
	}

	private static void setSlotView(ViewGroup slot, View view) {
		// Setting the view a slot already holds returns early instead of removing and re-adding
		// it, and a null view just empties the slot.
		if (view != null && slot.getChildCount() == 1 && slot.getChildAt(0) == view) {
			return;
		}
		slot.removeAllViews();
		if (view != null) {
			// Android refuses to add a view that still has a parent, so the view is detached
			// first.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			slot.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public void setNumColumns(int numColumns) {
		// Values below 1 become 1, which keeps i % mNumColumns in addItemRows from dividing by
		// zero.
		mNumColumns = Math.max(1, numColumns);
		rebuildRows();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	protected void setItemsAdapter(ItemsAdapter adapter) {
		// Unregistering from the old adapter stops its changes from rebuilding this grid.
		if (mItemsAdapter != null) {
			mItemsAdapter.removeObserver(mObserver);
		}
		mItemsAdapter = adapter;
		if (adapter != null) {
			adapter.addObserver(mObserver);
		}
		// posted: a subclass may set its adapter before its own fields are set
		post(new Runnable() {
			@Override
			public void run() {
				rebuildRows();
			}
		});
	}

	/**
	 * Whether no items may show the empty view now (e.g. not while the first load runs).
	 */
	protected boolean canShowEmptyView() {
		return true;
	}

	/**
	 * Called after the rows were rebuilt, and whenever the footer may have come into sight.
	 */
	protected void onFooterMayShow() {
	}

	protected boolean isFooterShown() {
		// Compares the footer's top, in content coordinates, with the bottom of the visible area.
		// With height 800 and scrollY 200, a footer at 950 counts as shown. A height of zero means
		// the view is not laid out yet, which counts as not shown.
		return getHeight() > 0 && mFooterSlot.getTop() < getScrollY() + getHeight();
	}

	protected void rebuildRows() {
		mRows.removeAllViews();
		ItemsAdapter adapter = mItemsAdapter;
		if (adapter != null) {
			int count = adapter.getItemCount();
			// With no items, the empty view is added only when canShowEmptyView allows it and the
			// adapter returns one; otherwise the rows stay blank.
			if (count == 0) {
				View empty = canShowEmptyView() ? adapter.getEmptyView(null, mRows) : null;
				if (empty != null) {
					mRows.addView(empty);
				}
			} else if (adapter instanceof GroupItemsAdapter && ((GroupItemsAdapter) adapter).getGroupCount() > 0) {
				GroupItemsAdapter groups = (GroupItemsAdapter) adapter;
				// Flat positions give each group title one slot before its items. With group sizes
				// 2 and 3, the titles are at 0 and 3 and the items at 1 to 2 and 4 to 6.
				int position = 0;
				for (int group = 0; group < groups.getGroupCount(); group++) {
					View title = groups.getGroupTitleView(group, null, mRows);
					if (title != null) {
						mRows.addView(title);
					}
					int size = groups.getGroupSize(group);
					addItemRows(adapter, position + 1, size);
					position += size + 1;
				}
			} else {
				addItemRows(adapter, 0, count);
			}
		}
		// Posted so that the footer check runs after the new rows have been laid out.
		post(new Runnable() {
			@Override
			public void run() {
				onFooterMayShow();
			}
		});
	}

	private void addItemRows(ItemsAdapter adapter, int first, int size) {
		LinearLayout row = null;
		for (int i = 0; i < size; i++) {
			if (i % mNumColumns == 0) {
				row = new LinearLayout(getContext());
				mRows.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			final int position = first + i;
			final FrameLayout cell = new FrameLayout(getContext());
			final View itemView = adapter.getItemView(position, null, cell);
			if (itemView != null) {
				cell.addView(itemView);
			}
			cell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(HatGridView.this, itemView, position);
					}
				}
			});
			// Width 0 with weight 1 gives every cell in a row the same width.
			row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// keeps the cells of a short last row as wide as the others
		for (int i = size % mNumColumns; size > 0 && i > 0 && i < mNumColumns; i++) {
			row.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 0, 1));
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		onFooterMayShow();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Posted because the footer's new position is only final once this layout pass is over.
		post(new Runnable() {
			@Override
			public void run() {
				onFooterMayShow();
			}
		});
	}
}
