/*
 * Sets up sign-in with a mobile number and a code: the two fields, a send-code label with its
 * VCodeCountDown, a back button, and a link back to account sign-in. The back button and the link
 * both just finish the activity. The host calls countdownVCode to lock the label for 60 seconds,
 * and onDestroy cancels the count.
 */
package com.zenvevel.motorfans.ui.user.account.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;

/**
 * 描述：手机号验证码登录。发送验证码、登录和微信登录由 SignInWithMobileActivity 处理。
 */
public class SignInWithMobileDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.et_mobile)
    public EditText etMobile;
    @BindView(R.id.et_vcode)
    public EditText etVCode;
    @BindView(R.id.tv_sendVCode)
    TextView tvSendVCode;

    VCodeCountDown countDown;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_sign_in_with_mobile;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.account_sign_in_mobile_title);
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The screen is opened from account login, so going back to it is just closing this one.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        }, R.id.tv_loginByAccount);
        // Created only here, after the views are bound, so a call to countdownVCode before
        // initWidget would hit a null countDown.
        countDown = new VCodeCountDown(tvSendVCode);
    }

    public void countdownVCode() {
        countDown.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        countDown.cancel();
    }
}
