/*
 * Gender chooser dialog. show() stores the current value in the arguments under "sex", and
 * onCreate reads it back, using 0 when it is absent, to preselect it in SexDelegate. The dialog is
 * set to full width at the bottom of the screen.
 */
package com.zenvevel.motorfans.ui.user.my;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.zenvevel.motorfans.base.framework.BaseDialog;
import com.zenvevel.motorfans.ui.user.my.view.SexDelegate;

public class SexDialog extends BaseDialog<SexDelegate> {

    int sex;

    public static void show(FragmentActivity activity, int sex) {
        SexDialog sexDialog = new SexDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("sex", sex);
        sexDialog.setArguments(bundle);
        sexDialog.show(activity.getSupportFragmentManager(), "SexDelegate");
    }

    @Override
    protected Class<SexDelegate> getDelegateClass() {
        return SexDelegate.class;
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        setPercent(1.0f, 0, Gravity.BOTTOM);
        // The same key as in show(); the default 0 applies only when the argument is missing.
        sex = getArguments().getInt("sex", 0);
        viewDelegate.setDefaultSex(sex);
    }

}
