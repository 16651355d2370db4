/*
 * A centred dialog that shows a tip naming a user and offers a close button and a confirm button.
 * The user name travels through the fragment arguments that show sets, and onCreate reads it back
 * to fill the delegate's tip text. Close only dismisses; confirm dismisses and then calls doCall.
 */
package com.zenvevel.motorfans.ui.sos.sos.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.BaseDialog;
import com.zenvevel.motorfans.logic.RescueLogic;

public class ExistSosDialog extends BaseDialog<ExistSosDelegate> {

    public static ExistSosDialog show(FragmentActivity activity, String userName) {
        ExistSosDialog sos = new ExistSosDialog();
        Bundle argument = new Bundle();
        argument.putString("userName", userName);
        sos.setArguments(argument);
        sos.show(activity.getSupportFragmentManager(), "ExistSosDialog");
        return sos;
    }

    @Override
    protected Class<ExistSosDelegate> getDelegateClass() {
        return ExistSosDelegate.class;
    }

    RescueLogic rescueLogic;

    @Override
    protected void onCreate() {
        super.onCreate();
        rescueLogic = findLogic(new RescueLogic(this));
        setPercent(0.80F, 0, Gravity.CENTER);
        // This relies on the arguments bundle that show puts in, so the dialog must be opened
        // through show.
        viewDelegate.tvTip.setText(getString(R.string.sos_exist_sos_tip, getArguments().getString("userName")));
        viewDelegate.setOnClickListener(v -> {
            if (v.getId() == R.id.v_close) {
                dismiss();
            } else if (v.getId() == R.id.tv_existSos) {
                dismiss();
                // Passes null as the data; the callback that SosDetailActivity sets ignores its
                // argument.
                doCall(null);
            }
        }, R.id.v_close, R.id.tv_existSos);
    }
}
