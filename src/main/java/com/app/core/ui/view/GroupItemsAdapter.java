/*
 * Adds grouping to ItemsAdapter: group count, per-group sizes and group title views.
 */
package com.app.core.ui.view;

import android.view.View;
import android.view.ViewGroup;

public interface GroupItemsAdapter extends ItemsAdapter {
	int getGroupCount();

	int getGroupSize(int group);

	View getGroupTitleView(int group, View convertView, ViewGroup parent);
}
