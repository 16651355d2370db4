/*
 * Dialog for editing the signature. show() stores the current sign in the fragment arguments under
 * "sign" and adds the dialog to the activity's fragment manager. onCreate reads the value back and
 * hands it to SetSignDelegate, with the dialog set to 0.8 width and centred.
 */
package com.zenvevel.motorfans.ui.user.my;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.zenvevel.motorfans.base.framework.BaseDialog;
import com.zenvevel.motorfans.ui.user.my.view.SetSignDelegate;

/**
 * 设置签名Dialog
 */

public class SetSignDialog extends BaseDialog<SetSignDelegate> {

    public static void show(FragmentActivity activity, String sign) {
        SetSignDialog setSignDialog = new SetSignDialog();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        setSignDialog.setArguments(bundle);
        setSignDialog.show(activity.getSupportFragmentManager(), "SetSignDialog");
    }

    @Override
    protected Class<SetSignDelegate> getDelegateClass() {
        return SetSignDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setPercent(0.8f, 0, Gravity.CENTER);
        // The key must match the one written in show().
        viewDelegate.setSign(getArguments().getString("sign"));
    }
}
