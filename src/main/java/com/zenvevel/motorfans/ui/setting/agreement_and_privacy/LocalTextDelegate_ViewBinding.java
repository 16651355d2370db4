/*
 * Binds LocalTextDelegate's single text view on construction and nulls it in unbind. A second
 * unbind throws.
 */
package com.zenvevel.motorfans.ui.setting.agreement_and_privacy;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;

public class LocalTextDelegate_ViewBinding implements Unbinder {
    private LocalTextDelegate target;

    public LocalTextDelegate_ViewBinding(LocalTextDelegate target, View source) {
        this.target = target;

        // Throws if the layout lacks the id or the view is not a TextView.
        target.mTvContainer = Utils.findRequiredViewAsType(source, R.id.mTvContainer, "field 'mTvContainer'", TextView.class);
    }

    @Override
    public void unbind() {
        LocalTextDelegate target = this.target;
        // Clearing target first makes any later call fail fast with this message.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvContainer = null;
    }
}
