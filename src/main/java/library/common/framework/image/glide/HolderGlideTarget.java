/*
 * Shows a holder drawable as the ImageView's background when a load starts with no placeholder or
 * fails with no error drawable. It puts the earlier background back once an image or an error
 * drawable arrives. showHolder and clearHolder share holderShown and originalBackground, so the
 * view's own background is saved once and restored once.
 */
package library.common.framework.image.glide;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * An ImageView target that shows a holder shape as background while loading, or after a failure
 * when no placeholder or error image is given, and removes it once the image is there.
 */
public class HolderGlideTarget extends DrawableImageViewTarget {

    /**
     * A resource id of 0 turns the holder off, because showHolder checks it before touching the
     * background.
     */
    private final int holderDrawableRes;
    /**
     * Stops showHolder from saving the holder itself as the original background when it runs
     * twice, as when a load starts without a placeholder and then fails without an error drawable.
     */
    private boolean holderShown;
    private Drawable originalBackground;

    public HolderGlideTarget(ImageView view, int holderDrawableRes) {
        super(view);
        this.holderDrawableRes = holderDrawableRes;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
        if (placeholder == null) {
            showHolder();
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        if (errorDrawable == null) {
            showHolder();
        } else {
            clearHolder();
        }
    }

    @Override
    public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // The holder background is removed and the view's earlier one restored before the
        // superclass sets the loaded drawable.
        clearHolder();
        super.onResourceReady(resource, transition);
    }

    private void showHolder() {
        if (holderDrawableRes != 0 && !holderShown) {
            originalBackground = view.getBackground();
            view.setBackgroundResource(holderDrawableRes);
            holderShown = true;
        }
    }

    private void clearHolder() {
        if (holderShown) {
            view.setBackground(originalBackground);
            originalBackground = null;
            holderShown = false;
        }
    }
}
