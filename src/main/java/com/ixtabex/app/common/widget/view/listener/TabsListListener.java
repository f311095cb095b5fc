package com.ixtabex.app.common.widget.view.listener;

public interface TabsListListener {
    /**
     * @param tags the selected tag of each row, in row order
     */
    void onTabClicked(String[] tags);
}
