/*
 * Builds Glide RequestOptions that show placeholderRes while loading and errorRes when loading
 * fails. The circle variant also crops the image to a circle. Both methods take drawable resource
 * ids.
 */
package library.common.framework.image.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * Ready-made Glide request options.
 */
public class CustomGlideOptions {

    public static RequestOptions withCircleOptions(int placeholderRes, int errorRes) {
        return RequestOptions.circleCropTransform()
                .placeholder(placeholderRes)
                .error(errorRes);
    }

    public static RequestOptions withOptions(int placeholderRes, int errorRes) {
        return new RequestOptions()
                .placeholder(placeholderRes)
                .error(errorRes);
    }
}
