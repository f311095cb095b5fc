/*
 * Receives the position of the tab that was clicked.
 */
package com.ixtabex.app.common.widget.view.listener;

public interface TabsListener {
    void onTabClicked(int position);
}
