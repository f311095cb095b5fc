package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.youth.banner 1.x (not served): a small working banner. It shows one picture at
 * a time through the image loader with its title below, moves to the next one every delay while
 * auto-play is on (after the last comes the first), and a click reports the shown position.
 * Indicator gravity, style and animation are accepted and not drawn.
 */
public class Banner extends FrameLayout {

    private ImageLoader mImageLoader;
    private List<?> mImages = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private boolean mAutoPlay = true;
    private int mDelayTime = 2000;
    private OnBannerListener mListener;
    private ImageView mImageView;
    private final TextView mTitleView;
    private int mCurrent;
    private boolean mStarted;

    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            if (mImages.size() > 1) {
                show((mCurrent + 1) % mImages.size());
            }
            postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setPadding(16, 8, 16, 8);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && mCurrent < mImages.size()) {
                    mListener.OnBannerClick(mCurrent);
                }
            }
        });
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages = images == null ? new ArrayList<>() : images;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        mTitles = titles == null ? new ArrayList<String>() : titles;
        return this;
    }

    /**
     * The gravity is ignored and no indicator is drawn in this stub, unlike the library, whose
     * banner places its page indicator by this gravity.
     */
    public Banner setIndicatorGravity(int gravity) {
        return this;
    }

    /**
     * The style is ignored here, while the library chooses by it which indicator and title bar the
     * banner shows.
     */
    public Banner setBannerStyle(int style) {
        return this;
    }

    /**
     * The animation is ignored in this stub and pictures switch with no transition, unlike the
     * library, which applies the transformer to its pages as they move.
     */
    public Banner setBannerAnimation(Transformer transformer) {
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public Banner setTitleViewBackGround(int color) {
        mTitleView.setBackgroundColor(color);
        return this;
    }

    public Banner start() {
        removeAllViews();
        mImageView = mImageLoader.createImageView(getContext());
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mStarted = true;
        show(0);
        schedule();
        return this;
    }

    /**
     * New pictures and titles, shown again from the first.
     */
    public void update(List<?> images, List<String> titles) {
        setImages(images);
        setBannerTitles(titles);
        start();
    }

    private void show(int position) {
        mCurrent = position;
        if (position < mImages.size()) {
            mImageLoader.displayImage(getContext(), mImages.get(position), mImageView);
        }
        mTitleView.setText(position < mTitles.size() ? mTitles.get(position) : "");
    }

    private void schedule() {
        removeCallbacks(mTask);
        if (mAutoPlay && mStarted) {
            postDelayed(mTask, mDelayTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTask);
        super.onDetachedFromWindow();
    }
}
