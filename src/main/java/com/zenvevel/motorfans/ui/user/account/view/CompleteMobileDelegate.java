/*
 * Binds the mobile and code fields of the complete-mobile screen and hides the title bar's left
 * view. It owns a VCodeCountDown on the send-code label, which the host starts through
 * countdownVCode and which onDestroy cancels.
 */
package com.zenvevel.motorfans.ui.user.account.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;

/**
 * 描述：登录后补全手机号。不能返回，只有绑定成功才会关闭，所以标题栏没有返回键。
 */
public class CompleteMobileDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.et_mobile)
    public EditText etMobile;
    @BindView(R.id.et_vcode)
    public EditText etVCode;
    @BindView(R.id.tv_sendVCode)
    TextView tvSendVCode;

    VCodeCountDown countDown;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_complete_mobile;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.account_complete_mobile_title);
        View vLeft = get(R.id.v_left);
        // Guarded in case the title bar layout has no v_left view.
        if (vLeft != null) {
            vLeft.setVisibility(View.GONE);
        }
        countDown = new VCodeCountDown(tvSendVCode);
    }

    public void countdownVCode() {
        countDown.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops any further tick from writing to the label once the screen is gone.
        countDown.cancel();
    }
}
