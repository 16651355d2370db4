/*
 * Form view for rebinding the forum account, holding the account and password fields that
 * BindMotorActivity reads and checks.
 */
package com.zenvevel.motorfans.ui.user.account.view;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;

/**
 * 描述：更换绑定的论坛账号。提交由 BindMotorActivity 处理。
 */
public class BindMotorDelegate extends CommonTitleBarDelegate {

    /**
     * Public so BindMotorActivity can read both fields; it trims them before checking.
     */
    @BindView(R.id.et_account)
    public EditText etAccount;
    @BindView(R.id.et_password)
    public EditText etPassword;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_bind_motor;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.account_bind_motor_title);
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }
}
