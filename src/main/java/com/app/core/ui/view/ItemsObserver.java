/*
 * Callbacks reporting a new item total, moved ranges or modified ranges.
 */
package com.app.core.ui.view;

public interface ItemsObserver {
	void onItemsChanged(int itemCount);

	void onItemsMoved(int itemPosition, int newPosition, int itemCount);

	void onItemsModified(int itemPosition, int itemCount);
}
