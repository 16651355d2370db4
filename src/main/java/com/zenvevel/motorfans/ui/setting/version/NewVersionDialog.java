/*
 * Shows a Version in a centered dialog whose content is a NewVersionDelegate. show() packs the
 * Version into the fragment arguments, and onCreate reads it back and hands it to the delegate.
 */
package com.zenvevel.motorfans.ui.setting.version;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.zenvevel.motorfans.api.bean.Version;
import com.zenvevel.motorfans.base.framework.BaseDialog;

public class NewVersionDialog extends BaseDialog<NewVersionDelegate> {

    Version version;

    public static void show(FragmentActivity activity, Version version) {
        NewVersionDialog dialog = new NewVersionDialog();
        Bundle arguments = new Bundle();
        arguments.putSerializable("version", version);
        dialog.setArguments(arguments);
        dialog.show(activity.getSupportFragmentManager(), "NewVersionDialog");
    }

    @Override
    protected Class<NewVersionDelegate> getDelegateClass() {
        return NewVersionDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setPercent(0.8f, 0, Gravity.CENTER);
        // The key must match the one written in show(). Fragment arguments survive recreation, so
        // the Version is read here rather than kept from show().
        version = (Version) getArguments().getSerializable("version");
        // Runs after super.onCreate() so that viewDelegate is in place before it is used.
        viewDelegate.setVersion(version);
    }

}
