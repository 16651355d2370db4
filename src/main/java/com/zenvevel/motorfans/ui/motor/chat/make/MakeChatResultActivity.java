/*
 * Hosts the screen shown after a chat post is made. It receives a motor object and a canEvaluate
 * flag through the intent. It passes the motor to its delegate, and the flag chooses which footer
 * is visible: the evaluation prompt or a plain back button.
 */
package com.zenvevel.motorfans.ui.motor.chat.make;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.base.framework.BaseActivity;

import library.common.util.IntentUtils;

public class MakeChatResultActivity extends BaseActivity<MakeChatResultDelegate> {

    /**
     * Packs the extras under the same keys that onCreate reads back; renaming one side breaks the
     * hand-off.
     */
    public static void start(Activity activity, boolean canEvaluate, Motor motor) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("canEvaluate", canEvaluate);
        bundle.putSerializable("motor", motor);
        IntentUtils.startActivity(activity, MakeChatResultActivity.class, bundle);
    }

    @Override
    protected Class<MakeChatResultDelegate> getDelegateClass() {
        return MakeChatResultDelegate.class;
    }

    @Override
    protected void onCreate() {
        // The parent call must come first so viewDelegate and its bound views exist before they
        // are used below.
        super.onCreate();

        Motor motor = (Motor) getIntent().getSerializableExtra("motor");
        viewDelegate.motor = motor;

        // A missing extra defaults to false, which shows the back button and hides the evaluation
        // prompt.
        if (getIntent().getBooleanExtra("canEvaluate", false)) {
            viewDelegate.vEvaluate.setVisibility(View.VISIBLE);
            viewDelegate.tvBack.setVisibility(View.GONE);
        } else {
            viewDelegate.vEvaluate.setVisibility(View.GONE);
            viewDelegate.tvBack.setVisibility(View.VISIBLE);
        }

    }
}
