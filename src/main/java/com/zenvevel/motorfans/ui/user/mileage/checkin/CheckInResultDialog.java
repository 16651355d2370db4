/*
 * Shows the sign-in result as a dialog whose content is a CheckInResultDelegate. onCreate calls
 * setPercent with 0.8, 0 and centre gravity.
 */
package com.zenvevel.motorfans.ui.user.mileage.checkin;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.zenvevel.motorfans.api.bean.SignInResult;
import com.zenvevel.motorfans.base.framework.BaseDialog;

public class CheckInResultDialog extends BaseDialog<CheckInResultDelegate> {

    /**
     * The result is put into the bundle only when it is non-null, under the key the delegate
     * reads. An absent key is how failure is signalled.
     */
    public static void show(FragmentActivity activity, SignInResult signInResult) {
        CheckInResultDialog dialog = new CheckInResultDialog();

        Bundle bundle = new Bundle();
        if (signInResult != null)
            bundle.putSerializable("signInResult", signInResult);
        dialog.setArguments(bundle);

        dialog.show(activity.getSupportFragmentManager(), "CheckInResultDialog");
    }

    @Override
    protected Class<CheckInResultDelegate> getDelegateClass() {
        return CheckInResultDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setPercent(0.8f, 0, Gravity.CENTER);
    }
}
