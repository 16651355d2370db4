package com.zenvevel.motorfans.ui.user.account.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;

/**
 * 描述：注册第二步，设置论坛账号和密码。账号检查与注册由 MotorForumActivity 处理。
 */
public class MotorForumDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.et_account)
    public EditText etAccount;
    @BindView(R.id.et_password)
    public EditText etPassword;
    @BindView(R.id.tv_accountTip)
    TextView tvAccountTip;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_motor_forum;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.account_motor_forum_title);
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        setAccountExist(false);
    }

    /**
     * An existing forum account can still be used: registering with its password links it, so
     * the hint asks for that password instead of refusing the name.
     */
    public void setAccountExist(boolean exist) {
        tvAccountTip.setVisibility(exist ? View.VISIBLE : View.GONE);
    }
}
