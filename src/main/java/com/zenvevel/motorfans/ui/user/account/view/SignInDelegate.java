/*
 * Builds the account sign-in screen: account and password fields, each with an error hint under
 * it, and two links that open password recovery and mobile sign-in. The title bar's left button
 * closes the activity and its right button opens sign-up. Both hints start hidden, and the host
 * toggles them through changeAccountExist and changePasswordError.
 */
package com.zenvevel.motorfans.ui.user.account.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.ui.user.account.FindPasswordActivity;
import com.zenvevel.motorfans.ui.user.account.SignInWithMobileActivity;
import com.zenvevel.motorfans.ui.user.account.SignUpActivity;

import library.common.util.IntentUtils;

/**
 * 描述：论坛账号登录。登录与微信登录由 SignInActivity 处理，这里只跳转注册、找回密码和手机号登录。
 */
public class SignInDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.et_account)
    public EditText etAccount;
    @BindView(R.id.et_password)
    public EditText etPassword;
    @BindView(R.id.tv_accountTip)
    TextView tvAccountTip;
    @BindView(R.id.tv_passwordTip)
    TextView tvPasswordTip;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.account_sign_in_title);
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        setRightText(R.string.account_sign_up);
        setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startActivity(getActivity(), SignUpActivity.class);
            }
        });
        // One listener is shared by the two link views listed after it, and it tells them apart by
        // id.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other id does nothing, so a new link needs both a branch here and its id in
                // the list below.
                int vId = v.getId();
                if (vId == R.id.tv_findPassword) {
                    IntentUtils.startActivity(getActivity(), FindPasswordActivity.class);
                } else if (vId == R.id.tv_loginByMobile) {
                    IntentUtils.startActivity(getActivity(), SignInWithMobileActivity.class);
                }
            }
        }, R.id.tv_findPassword, R.id.tv_loginByMobile);
        // Starts with the account assumed to exist and the password not wrong, so neither hint
        // shows.
        changeAccountExist(true);
        changePasswordError(false);
    }

    /**
     * false marks the account field as "account does not exist".
     */
    public void changeAccountExist(boolean exist) {
        tvAccountTip.setVisibility(exist ? View.GONE : View.VISIBLE);
    }

    /**
     * true marks the password field as wrong.
     */
    public void changePasswordError(boolean error) {
        tvPasswordTip.setVisibility(error ? View.VISIBLE : View.GONE);
    }
}
