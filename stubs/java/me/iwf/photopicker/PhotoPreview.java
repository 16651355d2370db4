package me.iwf.photopicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Stand-in for PhotoPicker's PhotoPreview: a full-screen dialog that pages through the photos
 * (local paths or URLs, drawn with Glide), starting at the current item, with the position, the
 * caption of each photo when one is given, and, when enabled, a button that removes the shown
 * photo from the preview.
 */
public class PhotoPreview {

    private PhotoPreview() {
    }

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {

        private ArrayList<String> photos = new ArrayList<String>();
        private ArrayList<String> texts = new ArrayList<String>();
        private int currentItem;
        private boolean showDeleteButton = true;

        PhotoPreviewBuilder() {
        }

        public PhotoPreviewBuilder setPhotos(ArrayList<String> photos, ArrayList<String> texts) {
            this.photos = photos != null ? new ArrayList<String>(photos) : new ArrayList<String>();
            this.texts = texts != null ? new ArrayList<String>(texts) : new ArrayList<String>();
            return this;
        }

        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            this.currentItem = currentItem;
            return this;
        }

        public PhotoPreviewBuilder setShowDeleteButton(boolean showDeleteButton) {
            this.showDeleteButton = showDeleteButton;
            return this;
        }

        /**
         * Unlike PhotoPicker, whose start opens its own preview activity with
         * startActivityForResult so the caller gets the remaining photos back in onActivityResult,
         * this stub shows a full-screen Dialog over the given activity and reports nothing back.
         * Photos removed with the delete button change only the builder's own copy of the list,
         * which setPhotos made.
         */
        public void start(Activity activity) {
            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            FrameLayout root = new FrameLayout(activity);
            root.setBackgroundColor(Color.BLACK);
            final ViewPager pager = new ViewPager(activity);
            root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));

            LinearLayout bar = new LinearLayout(activity);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setBackgroundColor(0x80000000);
            final TextView position = makeText(activity);
            bar.addView(position, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView delete = makeText(activity);
            delete.setText("删除");
            delete.setVisibility(showDeleteButton ? View.VISIBLE : View.GONE);
            bar.addView(delete);
            root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));

            final TextView caption = makeText(activity);
            caption.setBackgroundColor(0x80000000);
            root.addView(caption, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

            final PagerAdapter adapter = new PagerAdapter() {
                @Override
                public int getCount() {
                    return photos.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int index) {
                    ImageView imageView = new ImageView(container.getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    Glide.with(container.getContext()).load(photos.get(index)).into(imageView);
                    container.addView(imageView);
                    return imageView;
                }

                @Override
                public void destroyItem(ViewGroup container, int index, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public int getItemPosition(Object object) {
                    return POSITION_NONE;
                }
            };
            final Runnable updateLabels = new Runnable() {
                @Override
                public void run() {
                    int index = pager.getCurrentItem();
                    position.setText(photos.isEmpty() ? "" : (index + 1) + "/" + photos.size());
                    String text = index < texts.size() ? texts.get(index) : null;
                    caption.setText(text);
                    caption.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
                }
            };
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int index) {
                    updateLabels.run();
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = pager.getCurrentItem();
                    if (index < photos.size()) {
                        photos.remove(index);
                        if (index < texts.size()) {
                            texts.remove(index);
                        }
                    }
                    if (photos.isEmpty()) {
                        dialog.dismiss();
                        return;
                    }
                    adapter.notifyDataSetChanged();
                    updateLabels.run();
                }
            });
            pager.setAdapter(adapter);
            if (currentItem > 0 && currentItem < photos.size()) {
                pager.setCurrentItem(currentItem, false);
            }
            updateLabels.run();

            dialog.setContentView(root);
            dialog.show();
        }

        private static TextView makeText(Activity activity) {
            TextView view = new TextView(activity);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    activity.getResources().getDisplayMetrics());
            view.setPadding(padding, padding, padding, padding);
            view.setTextColor(Color.WHITE);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            return view;
        }
    }
}
