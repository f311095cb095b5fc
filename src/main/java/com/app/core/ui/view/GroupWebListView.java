/*
 * Single-column list view that shows rows in titled groups, with the layout supplied entirely by
 * subclass callbacks. The internal adapter counts one title row per group plus each group's items.
 * It splits a flat row position into a group and an in-group position, and it forwards view
 * building, loading and clearing to the abstract methods. It holds no data of its own, so
 * subclasses own the grouped data and its paging.
 */
package com.app.core.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public abstract class GroupWebListView extends WebListView {
	public GroupWebListView(Context context) {
		this(context,null);
	}
	
	public GroupWebListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUiStyle(UiStyle.DARK);
		setNumColumns(1);
		setBackgroundColor(Color.parseColor("#eeeeee"));
		setAdapter(new ListAdapter() {
			
			@Override
			protected void onClearAllItems() {
				GroupWebListView.this.onClearAllItems();
			}
			
			@Override
			protected void onLoadMoreItems(int count) {
				GroupWebListView.this.onLoadMoreItems(count);
			}
			
			@Override
			public int getItemCount() {
				int groupCount = getGroupCount();
				int count = 0;
				// Each group adds one title row plus its items, so groups of sizes 2 and 3 give 2
				// + 3 + 2 = 7 rows.
				for (int i = 0; i < groupCount; i++) {
					count += getGroupSize(i);
				}
				return count + groupCount;
			}

			@Override
			public Object getItem(int position) {
				// Rows carry no item object, and subclasses render from group indices instead.
				return null;
			}

			@Override
			public View getItemView(int position, View convertView,
					ViewGroup parent) {
				// The flat position is mapped to a pair holding the group index and the position
				// within that group.
				int[] indexData = getGroupPosition(position);
				return GroupWebListView.this.getGroupItemView(indexData[0],indexData[1], convertView, parent);
			}
			
			@Override
			public int getGroupCount() {
				return GroupWebListView.this.getGroupNum();
			}
			
			@Override
			public int getGroupSize(int group) {
				return GroupWebListView.this.getGroupItemSize(group);
			}
			
			@Override
			public View getGroupTitleView(int group, View convertView, ViewGroup parent) {
				return GroupWebListView.this.getGroupTitleView(group, convertView, parent);
			}
			
			@Override
			public View getFooterView(int position, View convertView,ViewGroup parent) {
				return GroupWebListView.this.getFootView( convertView, parent);
			}
			
		});
		
		setOnItemClickListener(new HatGridView.OnItemClickListener() {
			@Override
			public void onItemClick(HatGridView grid, View view, int position) {
				
			}
		});
	}

	protected View getFootView(View convertView, ViewGroup parent) {
		return null;
	}

	protected abstract void onLoadMoreItems(int count);
	
	protected abstract void onClearAllItems();
	
	protected abstract View getGroupTitleView(int group, View convertView, ViewGroup parent);
	
	protected abstract View getGroupItemView(int group, int groupPosition, View convertView, ViewGroup parent);
	
	protected abstract int getGroupNum();
	
	protected abstract int getGroupItemSize(int group);
	
}
