/*
 * Shows a centred dialog offering to import the user's credit, passing the credit and mileage
 * strings to its delegate through fragment arguments.
 */
package com.zenvevel.motorfans.ui.user.mileage;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.zenvevel.motorfans.base.framework.BaseDialog;

public class ImportCreditDialog extends BaseDialog<ImportCreditDelegate> {

    /**
     * Stores both values under the keys "credit" and "mileage" and shows the dialog under the tag
     * "ImportCreditDialog". It returns the dialog so the caller can attach a callback, which both
     * activities use to start the import.
     */
    public static ImportCreditDialog show(FragmentActivity activity, String credit, String mileage){
        ImportCreditDialog dialog=new ImportCreditDialog();
        Bundle args = new Bundle();
        args.putString("credit", credit);
        args.putString("mileage", mileage);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "ImportCreditDialog");
        return dialog;
    }
    @Override
    protected Class<ImportCreditDelegate> getDelegateClass() {
        return ImportCreditDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Calls setPercent with 0.8, 0 and centre gravity.
        setPercent(0.8F, 0, Gravity.CENTER);
    }

}
