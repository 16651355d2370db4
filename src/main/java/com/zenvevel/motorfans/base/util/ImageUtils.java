/*
 * Static helpers that send image loads through ImageLoaderFactory's Glide-based loaders. Most wrap
 * the ImageView in a HolderGlideTarget with a default background that matches the shape
 * (rectangle, rounded rectangle or circle) and pass placeholder and error drawable ids through.
 * The circle-head variants turn off the disk cache, and one of them also skips the memory cache.
 * The simple local variants use the default loader with no holder. Nothing is shared between
 * calls, and each call builds a fresh loader.
 */
package com.zenvevel.motorfans.base.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.zenvevel.motorfans.base.R;

import java.io.File;

import library.common.framework.image.ImageLoaderFactory;
import library.common.framework.image.glide.CustomGlideOptions;
import library.common.framework.image.glide.GlideDisplayable;
import library.common.framework.image.glide.HolderGlideTarget;

public class ImageUtils {
    /**
     * Glide's clearMemory has to be called on the main thread.
     */
    public static void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * Rounded-corner load from a URL, with the round value and both drawable ids passed unchanged
     * to the loader.
     */
    public static void displayRoundedCorners(Context context, String url, int round,
                                             ImageView imageView, int placeHolderId, int errorHolderId) {
        ImageLoaderFactory.createGlideWithTarget(new HolderGlideTarget(imageView,
                R.drawable.default_round_corner_rectangle_bg)).displayRoundedCorners(context, imageView,
                url, round, placeHolderId, errorHolderId);
    }

    /**
     * Same as the URL variant, but the source is a Drawable that is already loaded.
     */
    public static void displayRoundedCorners(Context context, Drawable drawable, int round,
                                             ImageView imageView, int placeHolderId, int errorHolderId) {
        ImageLoaderFactory.createGlideWithTarget(new HolderGlideTarget(imageView,
                R.drawable.default_round_corner_rectangle_bg)).displayRoundedCorners(context, imageView,
                drawable, round, placeHolderId, errorHolderId);
    }

    /**
     * No placeholder or error ids are given, so the loader's own defaults apply.
     */
    public static void displayRoundedCorners(Context context, String url, int round,
                                             ImageView imageView) {
        ImageLoaderFactory.createGlideWithTarget(new HolderGlideTarget(imageView,
                R.drawable.default_round_corner_rectangle_bg)).displayRoundedCorners(context, imageView,
                url, round);
    }

    /**
     * Plain rectangular load with a default_rectangle_bg holder and the caller's placeholder and
     * error ids.
     */
    public static void display(Context context, String url, ImageView imageView,
                               int placeHolderId, int errorHolderId) {
        ImageLoaderFactory.createGlideWithTarget(new HolderGlideTarget(imageView,
                R.drawable.default_rectangle_bg)).display(context, imageView, url,
                placeHolderId, errorHolderId);
    }

    public static void display(Context context, String url, ImageView imageView) {
        ImageLoaderFactory.createGlideWithTarget(new HolderGlideTarget(imageView,
                R.drawable.default_rectangle_bg)).display(context, imageView, url);
    }

    /**
     * Passes a null listener, so no load callbacks are reported.
     */
    public static void displayCircleHead(Context context, String url, ImageView imageView,
                                         int placeHolderId, int errorHolderId) {
        displayCircleHead(context, url, imageView, null, placeHolderId, errorHolderId);
    }

    /**
     * With both the memory cache and the disk cache off, no cached copy is used and the URL is
     * loaded again on every call.
     */
    public static void displayCircleHead(Context context, String url, ImageView imageView,
                                         RequestListener<Drawable> listener,
                                         int placeHolderId, int errorHolderId) {
        GlideDisplayable glideDisplayable = ImageLoaderFactory.createGlideWithTarget(
                GlideDisplayable.class,
                new HolderGlideTarget(imageView,
                        R.drawable.default_circle_bg));
        // The listener is set before withOptions and displayCircle start the request, so it sees
        // the result of this load.
        glideDisplayable.setRequestListener(listener);
        glideDisplayable.withOptions(
                CustomGlideOptions.withCircleOptions(placeHolderId, errorHolderId)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .displayCircle(context, imageView, url);
    }

    /**
     * Delegates with a null listener.
     */
    public static void displayCircleHeadIfMemoryExist(Context context, String url,
                                         ImageView imageView,
                                         int placeHolderId, int errorHolderId) {
        displayCircleHeadIfMemoryExist(context, url, imageView, null, placeHolderId, errorHolderId);
    }

    /**
     * Only the disk cache is off here, so a copy already in memory for this URL is reused without
     * loading it again.
     */
    public static void displayCircleHeadIfMemoryExist(Context context, String url,
                                         ImageView imageView, RequestListener<Drawable> listener,
                                         int placeHolderId, int errorHolderId) {
        GlideDisplayable glideDisplayable = ImageLoaderFactory.createGlideWithTarget(GlideDisplayable.class,
                new HolderGlideTarget(imageView,
                        R.drawable.default_circle_bg));
        glideDisplayable.setRequestListener(listener);
        glideDisplayable.withOptions(CustomGlideOptions.withCircleOptions(
                placeHolderId,
                errorHolderId).diskCacheStrategy(DiskCacheStrategy.NONE))
                .displayCircle(context, imageView, url);
    }

    /**
     * Uses the default loader with no holder background and no placeholder options.
     */
    public static void displayLocal(Context context, File file, ImageView imageView) {

        ImageLoaderFactory.createDefault().displayLocal(context, imageView, file);
    }

    /**
     * Takes a drawable resource id, which is how MotorLoadHelper shows its loading animation.
     */
    public static void displayLocal(Context context, Integer resourceId, ImageView imageView) {

        ImageLoaderFactory.createDefault().displayLocal(context, imageView, resourceId);
    }

    /**
     * Local file load with the caller's placeholder and error ids and a rectangle holder
     * background.
     */
    public static void displayLocal(Context context, File file, ImageView imageView, int placeHolderId, int errorHolderId) {
        GlideDisplayable glideDisplayable = ImageLoaderFactory.createGlideWithTarget(GlideDisplayable.class,
                new HolderGlideTarget(imageView,
                        R.drawable.default_rectangle_bg));
        glideDisplayable.withOptions(CustomGlideOptions.withOptions(
                placeHolderId,
                errorHolderId)).displayLocal(context, imageView, file);
    }

}
