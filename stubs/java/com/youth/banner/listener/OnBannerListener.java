package com.youth.banner.listener;

/**
 * Stand-in for com.youth.banner 1.x (not served): told the position of the picture clicked.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
