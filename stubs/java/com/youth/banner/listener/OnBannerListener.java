package com.youth.banner.listener;

/**
 * Stand-in for Banner 1.x's OnBannerListener: called with the index of a tapped page.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
