/*
 * Binds the two views SocialShareDelegate hides from the inflated layout, and clears them again on
 * unbind.
 */
package com.zenvevel.motorfans.ui.forum.social.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;

public class SocialShareDelegate_ViewBinding implements Unbinder {
    private SocialShareDelegate target;

    public SocialShareDelegate_ViewBinding(SocialShareDelegate target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing from the source view.
        target.vHandlePost = Utils.findRequiredView(source, R.id.v_handlePost, "field 'vHandlePost'");
        target.vEdit = Utils.findRequiredView(source, R.id.v_edit, "field 'vEdit'");
    }

    @Override
    public void unbind() {
        SocialShareDelegate target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vHandlePost = null;
        target.vEdit = null;
    }
}
