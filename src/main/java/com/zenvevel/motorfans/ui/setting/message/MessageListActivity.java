package com.zenvevel.motorfans.ui.setting.message;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenvevel.motorfans.IMView;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.im.UserSignature;

import library.common.util.IntentUtils;

public class MessageListActivity extends BaseActivity<MessageListDelegate> implements IMView {

    /**
     * Stores the signature under "mySignature", the same key MessageListDelegate.initWidget reads
     * back, so the two must change together.
     */
    public static void start(Activity activity, UserSignature mySignature) {
        Bundle args = new Bundle();
        args.putSerializable("mySignature", mySignature);
        IntentUtils.startActivity(activity, MessageListActivity.class, args);
    }

    @Override
    protected Class<MessageListDelegate> getDelegateClass() {
        return MessageListDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        viewDelegate.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean chatVisible() {
        // Index 2 is the session list, the third fragment added in
        // MessageListDelegate.initAdapter; reordering the tabs changes what this reports.
        return viewDelegate.vp.getCurrentItem() == 2;
    }
}
