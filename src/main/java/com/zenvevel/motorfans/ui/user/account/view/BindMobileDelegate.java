/*
 * Form view for binding a new phone. The activity reads the public mobile and code fields, and
 * countdownVCode starts the resend countdown on the send-code button.
 */
package com.zenvevel.motorfans.ui.user.account.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;

/**
 * 描述：绑定新手机号。发送验证码和绑定由 BindMobileActivity 处理。
 */
public class BindMobileDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.et_mobile)
    public EditText etMobile;
    @BindView(R.id.et_vcode)
    public EditText etVCode;
    @BindView(R.id.tv_sendVCode)
    TextView tvSendVCode;

    VCodeCountDown countDown;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.account_bind_mobile_title);
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Created here, so countdownVCode must not be called before initWidget has run.
        countDown = new VCodeCountDown(tvSendVCode);
    }

    public void countdownVCode() {
        countDown.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled together with the view so the timer stops when the screen goes away.
        countDown.cancel();
    }
}
