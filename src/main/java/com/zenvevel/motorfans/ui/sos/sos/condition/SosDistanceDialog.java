/*
 * Dialog that asks how far out the help request should reach, with its content supplied by
 * SosDistanceDelegate. The current value travels in the arguments bundle and is shown as the
 * highlighted option when the dialog is created.
 */
package com.zenvevel.motorfans.ui.sos.sos.condition;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.zenvevel.motorfans.base.framework.BaseDialog;

public class SosDistanceDialog extends BaseDialog<SosDistanceDelegate> {

    /**
     * Shows the dialog at once under a fixed tag and returns it. The value is kept in the
     * arguments so that it survives recreation.
     */
    public static SosDistanceDialog newInstance(FragmentActivity activity, String distance) {
        Bundle args = new Bundle();
        args.putString("distance", distance);
        SosDistanceDialog fragment = new SosDistanceDialog();
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), "SosDistanceDialog");
        return fragment;
    }

    @Override
    protected Class<SosDistanceDelegate> getDelegateClass() {
        return SosDistanceDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setPercent(1, 0, Gravity.BOTTOM);
        String distance = getArguments().getString("distance");
        viewDelegate.setDistance(distance);
        // Links the delegate's doCall to this dialog's doCall, so a chosen label reaches the
        // dialog's handler.
        viewDelegate.setCallback(this::doCall);
    }
}
