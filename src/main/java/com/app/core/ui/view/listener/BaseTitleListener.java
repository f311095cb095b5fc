/*
 * Receives clicks from ComplexTitleView's left group, right group and centre title.
 */
package com.app.core.ui.view.listener;

import android.view.View;

public interface BaseTitleListener {
	void onLeftGroupViewClicked(View v);

	void onRightGroupViewClicked(View v);

	void onCenterTitleViewClicked(View v);
}
