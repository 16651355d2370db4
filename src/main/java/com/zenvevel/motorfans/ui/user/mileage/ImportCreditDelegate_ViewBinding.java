/*
 * Butter Knife view binding for ImportCreditDelegate. The constructor looks up the three TextViews
 * by id in the given root view and stores them in the delegate's fields, and unbind sets those
 * fields back to null. A binding can be unbound once; a second call throws.
 */
package com.zenvevel.motorfans.ui.user.mileage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvevel.motorfans.R;

public class ImportCreditDelegate_ViewBinding implements Unbinder {
    private ImportCreditDelegate target;

    public ImportCreditDelegate_ViewBinding(ImportCreditDelegate target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name in its message if the id is
        // missing or the view has another type.
        target.tvCredit = Utils.findRequiredViewAsType(source, R.id.tv_credit, "field 'tvCredit'", TextView.class);
        target.tvMileage = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'tvMileage'", TextView.class);
        target.tvExchangeTip = Utils.findRequiredViewAsType(source, R.id.tv_exchangeTip, "field 'tvExchangeTip'", TextView.class);
    }

    @Override
    public void unbind() {
        ImportCreditDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeated unbind fails the null check above
        // instead of running again.
        this.target = null;

        target.tvCredit = null;
        target.tvMileage = null;
        target.tvExchangeTip = null;
    }
}
