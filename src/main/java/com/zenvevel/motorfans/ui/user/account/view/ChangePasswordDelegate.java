/*
 * Binds the one password field of the set-new-password screen and sets up the common title bar:
 * its layout, its title text, and a back button that finishes the hosting activity. The field is
 * public so the host can read the entered password.
 */
package com.zenvevel.motorfans.ui.user.account.view;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;

/**
 * 描述：找回密码第二步，设置新密码。提交由 ChangePasswordActivity 处理。
 */
public class ChangePasswordDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.et_password)
    public EditText etPassword;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.account_change_password_title);
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }
}
