/*
 * Each display method builds fresh options from baseOptions and adds its own placeholder, error
 * drawable or transformation. It then hands the model, which may be a URL, Drawable, File or
 * resource id, to the single load method. load skips the request when the context is gone,
 * attaches the listener if one is set, and draws into the target if one is set, otherwise into the
 * ImageView. Target, options and listener stay on the instance and apply to every later call.
 */
package library.common.framework.image.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Loads images into ImageViews with Glide, optionally through a HolderGlideTarget, extra
 * options and a request listener.
 */
public class GlideDisplayable {

    private HolderGlideTarget target;
    /**
     * Extra options merged into every request; set through withOptions.
     */
    private RequestOptions options;
    private RequestListener<Drawable> requestListener;

    public GlideDisplayable() {
    }

    public void setTarget(HolderGlideTarget target) {
        this.target = target;
    }

    public void setRequestListener(RequestListener<Drawable> requestListener) {
        this.requestListener = requestListener;
    }

    /**
     * Replaces any earlier options and returns this, so the call chains after the factory.
     */
    public GlideDisplayable withOptions(RequestOptions options) {
        this.options = options;
        return this;
    }

    public void display(Context context, ImageView imageView, String url) {
        load(context, imageView, url, baseOptions());
    }

    public void display(Context context, ImageView imageView, String url, int placeholderRes, int errorRes) {
        // The per-call placeholder and error drawable are applied after the shared options, so
        // they win over any set through withOptions.
        load(context, imageView, url, baseOptions().placeholder(placeholderRes).error(errorRes));
    }

    public void displayCircle(Context context, ImageView imageView, String url) {
        load(context, imageView, url, baseOptions().transform(new CircleCrop()));
    }

    public void displayRoundedCorners(Context context, ImageView imageView, String url, int radius) {
        load(context, imageView, url, baseOptions().transform(roundedCorners(radius)));
    }

    public void displayRoundedCorners(Context context, ImageView imageView, String url, int radius,
                                      int placeholderRes, int errorRes) {
        load(context, imageView, url, baseOptions().transform(roundedCorners(radius))
                .placeholder(placeholderRes).error(errorRes));
    }

    public void displayRoundedCorners(Context context, ImageView imageView, Drawable drawable, int radius,
                                      int placeholderRes, int errorRes) {
        load(context, imageView, drawable, baseOptions().transform(roundedCorners(radius))
                .placeholder(placeholderRes).error(errorRes));
    }

    public void displayLocal(Context context, ImageView imageView, File file) {
        load(context, imageView, file, baseOptions());
    }

    public void displayLocal(Context context, ImageView imageView, Integer resourceId) {
        load(context, imageView, resourceId, baseOptions());
    }

    private RequestOptions baseOptions() {
        // A new RequestOptions on each call, so per-call additions never leak into the stored
        // options.
        RequestOptions result = new RequestOptions();
        if (options != null) {
            result = result.apply(options);
        }
        return result;
    }

    private static MultiTransformation<Bitmap> roundedCorners(int radius) {
        // CenterCrop first fills the view, then the corners are rounded. The radius is raised to
        // at least 1 because RoundedCorners rejects values of 0 and below; for example, a radius
        // of 0 becomes 1.
        return new MultiTransformation<>(new CenterCrop(), new RoundedCorners(Math.max(1, radius)));
    }

    private void load(Context context, ImageView imageView, Object model, RequestOptions requestOptions) {
        // A null context, or one that leads to a finishing or destroyed activity, returns quietly,
        // since Glide.with throws for a destroyed activity.
        if (context == null || isDestroyed(context)) {
            return;
        }
        RequestBuilder<Drawable> builder = Glide.with(context).load(model).apply(requestOptions);
        if (requestListener != null) {
            builder = builder.listener(requestListener);
        }
        // With a target set, the ImageView argument is ignored and the target decides where the
        // drawable goes.
        if (target != null) {
            builder.into(target);
        } else {
            builder.into(imageView);
        }
    }

    private static boolean isDestroyed(Context context) {
        // Unwraps ContextWrappers, such as themed contexts, until an Activity or a non-wrapper is
        // reached.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            // Stops on a wrapper whose base is itself, which would otherwise loop forever.
            if (base == context) {
                break;
            }
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        // Application and other non-activity contexts are never treated as destroyed.
        return false;
    }
}
