/*
 * Builds GlideDisplayable loaders, either plain or bound to a HolderGlideTarget. Through a class
 * argument it can also build any loader type with an accessible no-argument constructor.
 */
package library.common.framework.image;

import library.common.framework.image.glide.GlideDisplayable;
import library.common.framework.image.glide.HolderGlideTarget;

/**
 * Creates image loaders.
 */
public class ImageLoaderFactory {

    /**
     * A loader without holder, placeholder or options.
     */
    public static GlideDisplayable createDefault() {
        return new GlideDisplayable();
    }

    public static GlideDisplayable createGlideWithTarget(HolderGlideTarget target) {
        return createGlideWithTarget(GlideDisplayable.class, target);
    }

    public static <T> T createGlideWithTarget(Class<T> cls, HolderGlideTarget target) {
        T loader;
        try {
            // Needs an accessible no-argument constructor; otherwise the failure is rethrown as
            // IllegalArgumentException.
            loader = cls.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("Cannot create " + cls, e);
        }
        // Only GlideDisplayable and its subclasses get the target; any other class comes back with
        // the target ignored.
        if (loader instanceof GlideDisplayable) {
            ((GlideDisplayable) loader).setTarget(target);
        }
        return loader;
    }
}
