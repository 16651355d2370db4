/*
 * Lays out the session screen and adds a SessionListFragment, built from the intent's mySignature,
 * to the root container.
 */
package com.zenvevel.motorfans.im;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;

public class SessionDelegate extends NoTitleBarDelegate {
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_session;
    }

    @Override
    public void initWidget(Intent intent) {
        super.initWidget(intent);

        UserSignature mySignature = (UserSignature) intent.getSerializableExtra("mySignature");
        FragmentManager fragmentManager = ((FragmentActivity)getActivity()).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        SessionListFragment sessionListFragment = SessionListFragment.newInstance(mySignature);
        transaction.add(R.id.root, sessionListFragment);
        // commitAllowingStateLoss does not throw when the activity has already saved its state,
        // but a transaction committed at that point can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }
}
