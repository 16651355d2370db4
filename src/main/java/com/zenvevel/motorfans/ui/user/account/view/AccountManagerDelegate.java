/*
 * Fills the account screen from a BindInfo and sends the change-mobile and change-forum-account
 * rows to CheckMobileActivity, one entry method each. initBindInfo shows a not-bound text for an
 * empty name or mobile and picks the WeChat row label from the bound flag.
 */
package com.zenvevel.motorfans.ui.user.account.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.BindInfo;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.ui.user.account.CheckMobileActivity;

/**
 * 描述：账号管理。显示论坛账号、手机号和微信绑定状态；微信绑定与解绑由 AccountManagerActivity 处理，
 * 修改手机号和论坛账号先进入 CheckMobileActivity 校验。
 */
public class AccountManagerDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.v_content)
    View vContent;
    @BindView(R.id.tv_forumAccount)
    TextView tvForumAccount;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_account_manager;
    }

    @Override
    protected View getLoadView() {
        return vContent;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.account_manager_title);
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both rows go through mobile verification first; only the CheckMobileActivity
                // entry method differs.
                if (v.getId() == R.id.v_changeMobile) {
                    CheckMobileActivity.changeMobile(getActivity());
                } else if (v.getId() == R.id.v_changeMotor) {
                    CheckMobileActivity.changeMotor(getActivity());
                }
            }
        }, R.id.v_changeMobile, R.id.v_changeMotor);
    }

    public void initBindInfo(BindInfo bindInfo) {
        // A null or empty user name counts as not bound, and the same rule applies to the mobile.
        tvForumAccount.setText(TextUtils.isEmpty(bindInfo.getUserName())
                ? getString(R.string.account_not_bound) : bindInfo.getUserName());
        tvMobile.setText(TextUtils.isEmpty(bindInfo.getMobile())
                ? getString(R.string.account_not_bound) : bindInfo.getMobile());
        // A bound WeChat shows the unbind label and an unbound one the bind label, so the label is
        // the opposite of the current state.
        tvWechat.setText(bindInfo.isWechat() ? R.string.account_wechat_unbind : R.string.account_wechat_bind);
    }
}
