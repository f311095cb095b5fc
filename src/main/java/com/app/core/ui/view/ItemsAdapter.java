/*
 * Contract for supplying a view's rows: count, item lookup, row and empty views, and registration
 * of change observers.
 */
package com.app.core.ui.view;

import android.view.View;
import android.view.ViewGroup;

public interface ItemsAdapter {
	int getItemCount();

	Object getItem(int position);

	View getItemView(int position, View convertView, ViewGroup parent);

	View getEmptyView(View convertView, ViewGroup parent);

	void addObserver(ItemsObserver itemsObserver);

	void removeObserver(ItemsObserver itemsObserver);
}
