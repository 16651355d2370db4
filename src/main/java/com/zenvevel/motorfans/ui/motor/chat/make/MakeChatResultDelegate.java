/*
 * Builds the post-result screen's title bar and footer buttons. Every button closes the screen.
 * The write-evaluation button also opens the evaluation screen for the motor that the hosting
 * activity placed in the motor field.
 */
package com.zenvevel.motorfans.ui.motor.chat.make;

import android.view.View;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.Motor;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.ui.motor.evaluate.EvaluateActivity;

public class MakeChatResultDelegate extends CommonTitleBarDelegate {

    /**
     * Filled in by the hosting activity after creation; it stays null until then and is passed as
     * is to the evaluation screen.
     */
    public Motor motor;
    @BindView(R.id.v_evaluate)
    public View vEvaluate;
    @BindView(R.id.tv_back)
    public View tvBack;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_make_chat_result;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setLeftDrawable(R.drawable.close_x);
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // One listener is shared by the three listed view ids, and the switch routes each click by
        // id.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_close:
                    case R.id.tv_back:
                        getActivity().finish();
                        break;
                    case R.id.tv_writeEvaluate:
                        // finish only schedules the close, so the activity is still usable right
                        // after to start the evaluation screen.
                        getActivity().finish();
                        EvaluateActivity.start(getActivity(), motor);
                        break;
                }
            }
        }, R.id.tv_back, R.id.tv_writeEvaluate, R.id.tv_close);
    }
}
