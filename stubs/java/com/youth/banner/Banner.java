package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Banner 1.x's Banner: a pager with one page per element of setImages, each drawn
 * through the ImageLoader, turning to the next page every delay time while auto-play runs, with
 * a row of dots for the pages (banner style 0 hides them; indicator gravity 5 left, 6 centre,
 * 7 right) and the OnBannerListener told of taps.
 */
public class Banner extends FrameLayout {

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private List<?> images = new ArrayList<Object>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int bannerStyle = 1;
    private int delayTime = 2000;
    private boolean playing;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (playing && count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(8);
        indicator.setPadding(padding, padding, padding, padding);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag by the user restarts the wait for the next automatic turn.
                if (playing && state == ViewPager.SCROLL_STATE_IDLE) {
                    removeCallbacks(nextPage);
                    postDelayed(nextPage, delayTime);
                }
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    public void setIndicatorGravity(int type) {
        int gravity;
        if (type == 5) {
            gravity = Gravity.START;
        } else if (type == 7) {
            gravity = Gravity.END;
        } else {
            gravity = Gravity.CENTER_HORIZONTAL;
        }
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.gravity = Gravity.BOTTOM | gravity;
        indicator.setLayoutParams(params);
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    public void setImages(List<?> images) {
        this.images = images != null ? images : new ArrayList<Object>();
    }

    public void setPageMargin(int marginPixels) {
        viewPager.setPageMargin(marginPixels);
    }

    /**
     * Builds the pages from the images set and starts auto-play.
     */
    public void start() {
        final List<?> shown = new ArrayList<Object>(images);
        images = shown;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return shown.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.OnBannerClick(position);
                        }
                    }
                });
                if (imageLoader != null) {
                    imageLoader.displayImage(container.getContext(), shown.get(position), imageView);
                }
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicator.removeAllViews();
        if (bannerStyle != 0 && shown.size() > 1) {
            int size = dp(6);
            for (int i = 0; i < shown.size(); i++) {
                View dot = new View(getContext());
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                dot.setBackground(drawable);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.leftMargin = size / 2;
                params.rightMargin = size / 2;
                indicator.addView(dot, params);
            }
        }
        updateIndicator();
        startAutoPlay();
    }

    private void updateIndicator() {
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable drawable = (GradientDrawable) indicator.getChildAt(i).getBackground();
            drawable.setColor(i == current ? 0xFFFFFFFF : 0x88FFFFFF);
        }
    }

    public void startAutoPlay() {
        playing = true;
        removeCallbacks(nextPage);
        postDelayed(nextPage, delayTime);
    }

    public void stopAutoPlay() {
        playing = false;
        removeCallbacks(nextPage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            removeCallbacks(nextPage);
            postDelayed(nextPage, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
