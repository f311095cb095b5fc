/*
 * Callback for a tap on one of the title bar's hot links, given the link's index in the list
 * passed to setHots.
 */
package com.ixtabex.app.business.home.ui.view.listener;

public interface HomeTitleHotsListener {
    void onHotItemClicked(int position);
}
