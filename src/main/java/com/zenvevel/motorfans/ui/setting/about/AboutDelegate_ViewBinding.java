/*
 * Binds AboutDelegate's annotated fields to views in the inflated layout in the constructor and
 * clears them in unbind. It must be unbound at most once.
 */
package com.zenvevel.motorfans.ui.setting.about;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;

public class AboutDelegate_ViewBinding implements Unbinder {
    private AboutDelegate target;

    public AboutDelegate_ViewBinding(AboutDelegate target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing, and the quoted field name goes into that
        // error message.
        target.vTitle = Utils.findRequiredView(source, R.id.v_title, "field 'vTitle'");
        target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_versionName, "field 'tvVersionName'", TextView.class);
    }

    @Override
    public void unbind() {
        AboutDelegate target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vTitle = null;
        target.tvVersionName = null;
    }
}
