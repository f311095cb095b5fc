/*
 * Adds paging to HatGridView. ListAdapter keeps the loading, has-more and loaded flags, and
 * refresh clears the items and starts the first load. Each footer check asks for the next page
 * once a load has finished and the footer is in sight. A subclass loads in onLoadMoreItems and has
 * to call notifyLoadingDone when the page arrives, since only that clears the loading flag.
 */
package com.app.core.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.core.ui.common.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list: refresh() clears the items and loads the first page; the next page is asked for
 * when the footer comes into sight and the last load said there is more.
 */
public class WebListView extends HatGridView {

	public enum UiStyle {
		DARK(0xff666666);

		/**
		 * ARGB colour of the loading footer's text.
		 */
		final int mTextColor;

		UiStyle(int textColor) {
			mTextColor = textColor;
		}
	}

	/**
	 * Items of a paged list, with optional groups (one title row before each group's items).
	 */
	public abstract static class ListAdapter implements GroupItemsAdapter {
		private final List<ItemsObserver> mObservers = new ArrayList<ItemsObserver>();
		private boolean mLoading;
		private boolean mHasMore = true;
		private boolean mLoaded;

		protected abstract void onLoadMoreItems(int count);

		protected abstract void onClearAllItems();

		@Override
		public View getEmptyView(View convertView, ViewGroup parent) {
			return null;
		}

		public View getFooterView(int position, View convertView, ViewGroup parent) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return 0;
		}

		@Override
		public int getGroupSize(int group) {
			return 0;
		}

		@Override
		public View getGroupTitleView(int group, View convertView, ViewGroup parent) {
			return null;
		}

		/**
		 * {group, position in group} of a flat position; a group's title row gives -1, and a list
		 * without groups gives {-1, position}.
		 */
		public int[] getGroupPosition(int position) {
			int first = 0;
			for (int group = 0; group < getGroupCount(); group++) {
				int size = getGroupSize(group);
				// Position first is the group's title and first+1 to first+size are its items.
				// With sizes 2 and 3, position 3 gives {1, -1} and position 5 gives {1, 1}.
				if (position <= first + size) {
					return new int[]{group, position - first - 1};
				}
				first += size + 1;
			}
			return new int[]{-1, position};
		}

		@Override
		public void addObserver(ItemsObserver itemsObserver) {
			mObservers.add(itemsObserver);
		}

		@Override
		public void removeObserver(ItemsObserver itemsObserver) {
			mObservers.remove(itemsObserver);
		}

		public void notifyItemsChanged() {
			// Iterates over a copy, so an observer may add or remove observers during its
			// callback.
			for (ItemsObserver observer : new ArrayList<ItemsObserver>(mObservers)) {
				observer.onItemsChanged(getItemCount());
			}
		}

		public void notifyLoadingDone(boolean hasMore) {
			mLoading = false;
			mLoaded = true;
			mHasMore = hasMore;
			notifyItemsChanged();
		}

		void clear() {
			// mLoading is left as it is, so a refresh during a running load clears the items, but
			// its loadMore does nothing.
			mLoaded = false;
			mHasMore = true;
			onClearAllItems();
		}

		void loadMore() {
			// The loading flag is set before onLoadMoreItems, so a notifyLoadingDone made inside
			// that call clears it and is not overwritten. The notify that follows shows the
			// loading footer.
			if (!mLoading && mHasMore) {
				mLoading = true;
				onLoadMoreItems(getItemCount());
				notifyItemsChanged();
			}
		}
	}

	private ListAdapter mAdapter;
	private UiStyle mUiStyle = UiStyle.DARK;
	private TextView mLoadingFooter;
	private boolean mPullRefreshEnabled = true;
	private float mDownY = -1;

	public WebListView(Context context) {
		this(context, null);
	}

	public WebListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUiStyle(UiStyle uiStyle) {
		mUiStyle = uiStyle;
	}

	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		setItemsAdapter(adapter);
	}

	public ListAdapter getAdapter() {
		return mAdapter;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		mPullRefreshEnabled = enabled;
	}

	public void refresh() {
		refresh(true);
	}

	/**
	 * Clears the items and loads the first page; scrollToTop also scrolls back up.
	 */
	public void refresh(boolean scrollToTop) {
		if (mAdapter == null) {
			return;
		}
		if (scrollToTop) {
			scrollTo(0, 0);
		}
		mAdapter.clear();
		mAdapter.loadMore();
	}

	@Override
	protected boolean canShowEmptyView() {
		return mAdapter != null && mAdapter.mLoaded && !mAdapter.mLoading;
	}

	@Override
	protected void rebuildRows() {
		super.rebuildRows();
		if (mAdapter == null) {
			return;
		}
		// The adapter's own footer wins. Otherwise one reused TextView shows the loading text
		// while loading, the no-more text once no more pages exist and there are items, and
		// nothing in every other case.
		View footer = mAdapter.getFooterView(mAdapter.getItemCount(), null, this);
		if (footer == null) {
			if (mLoadingFooter == null) {
				mLoadingFooter = new TextView(getContext());
				mLoadingFooter.setGravity(Gravity.CENTER);
				int padding = UiUtils.dip2px(getContext(), 12);
				mLoadingFooter.setPadding(padding, padding, padding, padding);
			}
			mLoadingFooter.setTextColor(mUiStyle.mTextColor);
			mLoadingFooter.setText(mAdapter.mLoading ? "正在加载..."
					: (!mAdapter.mHasMore && mAdapter.getItemCount() > 0 ? "没有更多了" : ""));
			footer = mLoadingFooter;
		}
		setFooterView(footer);
	}

	@Override
	protected void onFooterMayShow() {
		// Requiring mLoaded means nothing loads by scrolling until refresh has started the first
		// page and that load has finished.
		if (mAdapter != null && mAdapter.mLoaded && isFooterShown()) {
			mAdapter.loadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Only a press made while scrolled to the top arms the pull, and -1 marks it as
			// unarmed.
			mDownY = getScrollY() == 0 ? ev.getY() : -1;
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			// a pull down by more than 80dp from the top refreshes
			if (mPullRefreshEnabled && mDownY >= 0 && getScrollY() == 0
					&& ev.getY() - mDownY > UiUtils.dip2px(getContext(), 80)) {
				refresh();
			}
			mDownY = -1;
		}
		return super.onTouchEvent(ev);
	}
}
