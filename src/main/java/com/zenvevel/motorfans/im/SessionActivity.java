/*
 * Hosts the session list screen: start puts the current user's signature into the launch extras,
 * and SessionDelegate reads it back to build the list.
 */
package com.zenvevel.motorfans.im;

import android.app.Activity;
import android.os.Bundle;

import com.zenvevel.motorfans.IMView;
import com.zenvevel.motorfans.base.framework.BaseActivity;

import library.common.util.IntentUtils;

public class SessionActivity extends BaseActivity<SessionDelegate> implements IMView {

    public static void start(Activity activity, UserSignature mySignature) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("mySignature", mySignature);
        IntentUtils.startActivity(activity, SessionActivity.class, bundle);
    }

    @Override
    protected Class<SessionDelegate> getDelegateClass() {
        return SessionDelegate.class;
    }

    @Override
    public boolean chatVisible() {
        return true;
    }
}
