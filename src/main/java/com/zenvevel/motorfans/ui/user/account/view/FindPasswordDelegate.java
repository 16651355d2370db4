/*
 * Sets up step one of password recovery: the mobile and code fields, an underline the host
 * colours, a hint for unregistered numbers, and a send-code countdown. The back button finishes
 * the activity. countdownVCode locks the send label for 60 seconds, and onDestroy cancels that
 * count.
 */
package com.zenvevel.motorfans.ui.user.account.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;

/**
 * 描述：找回密码第一步，校验手机号和验证码。请求由 FindPasswordActivity 发出。
 */
public class FindPasswordDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.et_mobile)
    public EditText etMobile;
    /**
     * The underline of the mobile field; FindPasswordActivity colours it by focus.
     */
    @BindView(R.id.v_accountLine)
    public View vAccountLine;
    @BindView(R.id.tv_accountTip)
    TextView tvAccountTip;
    @BindView(R.id.et_vcode)
    public EditText etVCode;
    @BindView(R.id.tv_sendVCode)
    TextView tvSendVCode;

    VCodeCountDown countDown;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_find_password;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.account_find_password_title);
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        countDown = new VCodeCountDown(tvSendVCode);
        // Starts with the hint hidden, because no number has been checked yet.
        setAccountExist(true);
    }

    /**
     * false shows that no account is registered with the entered mobile number.
     */
    public void setAccountExist(boolean exist) {
        // Only the hint changes; the fields stay usable either way, so the user can correct the
        // number at once.
        tvAccountTip.setVisibility(exist ? View.GONE : View.VISIBLE);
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
