/*
 * Paged single-column list view backed by an in-memory list of T. Its internal adapter serves rows
 * from mDataList, and when more rows are wanted it calls fetchMoreData with the current page
 * index. A subclass loads that page and reports back through onFetchMoreDataDone, which appends
 * the items, advances the page and tells the adapter whether more exist. Clearing resets the page
 * index to its default and empties the list, so the next load starts from the first page again.
 * Row clicks are mapped back to their data item and handed to onListItemClick.
 */
package com.app.core.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class CustomWebListView<T> extends WebListView implements HatGridView.OnItemClickListener {

	/**
	 * The adapter reads this field on every call, so a list installed through setDataList is used
	 * directly from then on.
	 */
	protected List<T> mDataList = new LinkedList<T>();
	/**
	 * getDefaultPageIndex runs here during construction, before subclass fields are set, so an
	 * override must not depend on them.
	 */
	private int mPageIndex = getDefaultPageIndex();

	public CustomWebListView(Context context, AttributeSet attrs) {
		super(context,attrs);
		setUiStyle(UiStyle.DARK);
		setNumColumns(1);
		setBackgroundColor(Color.parseColor("#eeeeee"));
		setAdapter(new ListAdapter() {

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				return CustomWebListView.this.getItemView(convertView, parent, getItem(position));
			}

			@Override
			public int getItemCount() {
				return mDataList.size();
			}

			@Override
			public T getItem(int position) {
				return mDataList.get(position);
			}

			@Override
			protected void onLoadMoreItems(int count) {
				// The requested count is ignored, and paging follows mPageIndex instead; with the
				// default of 1, the first fetch asks for page 1.
				fetchMoreData(mPageIndex);
			}
			
			@Override
			protected void onClearAllItems() {
				// The page index is reset together with the list so the next load starts from the
				// default page.
				mPageIndex = getDefaultPageIndex();
				mDataList.clear();
				CustomWebListView.this.onClearAllItems();
			}
			
			@Override
			public View getEmptyView(View convertView, ViewGroup parent) {
				return CustomWebListView.this.getEmptyView(convertView, parent);
			}
			
			@Override
			public View getFooterView(int position, View convertView, ViewGroup parent) {
				return CustomWebListView.this.getFooterView(convertView, parent);
			}
			
			@Override
			public void notifyItemsChanged() {
				super.notifyItemsChanged();
			}
			
		});
		
		setOnItemClickListener(this);
	}

	protected View getFooterView(View convertView, ViewGroup parent) {
		return null;
	}

	protected View getEmptyView(View convertView, ViewGroup parent) {
		return null;
	}

	public void setDataList(List<T> items) {
		mDataList = items;
	}
	
	public CustomWebListView(Context context) {
		this(context,null);
	}

	protected abstract View getItemView(View convertView, ViewGroup parent, T item);

	protected void onClearAllItems(){
		
	}
	
	@Override
	public void onItemClick(HatGridView grid, View view, int position) {
		onListItemClick((T)getAdapter().getItem(position));
	}

	protected abstract void onListItemClick(T item);

	protected abstract void fetchMoreData(int pageIndex);

	protected int getDefaultPageIndex() {
		return 1;
	}

	protected int getDataCount() {
		// Guards against a null list installed through setDataList.
		return mDataList == null ? 0 : mDataList.size();
	}
	
	public void refreshByRemove(T entity){
		if(mDataList.contains(entity)){
			mDataList.remove(entity);
		}
		// The adapter is notified even when the entity was not in the list.
		getAdapter().notifyItemsChanged();
	}

	protected void onFetchMoreDataDone(List<T> items, boolean hasMore) {
		if (items != null) {
			mDataList.addAll(items);
			// Only a non-null result advances the page, so page 1 returning 20 items moves on to
			// page 2, while null keeps the same page; hasMore still ends the loading state either
			// way.
			mPageIndex++;
		}
		getAdapter().notifyLoadingDone(hasMore);
	}

}
