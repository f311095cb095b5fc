/*
 * A code-request button that counts down once started. startTimeCountDown disables it and posts a
 * tick every second through the view. Each tick lowers mSeconds and updates the text until the
 * count reaches 0, when the label and clicks are restored.
 */
package com.ixtabex.app.business.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixtabex.app.R;

/**
 * 获取验证码按钮：点过后倒数 60 秒，其间不可点。
 */
public class TimeCountView extends TextView {

    private static final int COUNT_SECONDS = 60;
    /**
     * Seconds left in the countdown; set to 60 at start.
     */
    private int mSeconds;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSeconds--;
            if (mSeconds > 0) {
                setText(mSeconds + "秒后重发");
                // Re-posts itself. From a start of 60, ticks 1 to 59 show 59 down to 1, and tick
                // 60 restores the button about 60 seconds after the start.
                postDelayed(this, 1000);
            } else {
                setText("获取验证码");
                setEnabled(true);
            }
        }
    };

    public TimeCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("获取验证码");
        setTextColor(getResources().getColor(R.color.color__363636));
    }

    public void startTimeCountDown() {
        // Drops any pending tick, so a restart does not run two countdowns at once.
        removeCallbacks(mTick);
        mSeconds = COUNT_SECONDS;
        setEnabled(false);
        setText(mSeconds + "秒后重发");
        postDelayed(mTick, 1000);
    }
}
