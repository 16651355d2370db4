/*
 * Sets up mobile sign-up: the mobile and code fields, a send-code countdown, a consent checkbox
 * mirrored into the public agreed flag, and two links that open LocalTextActivity. One link shows
 * the agreement and the other the privacy policy. The back button finishes the activity, and
 * onDestroy cancels the countdown.
 */
package com.zenvevel.motorfans.ui.user.account.view;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.ui.setting.agreement_and_privacy.LocalTextActivity;

/**
 * 描述：手机号注册第一步。发送验证码和下一步由 SignUpActivity 处理，这里管理协议勾选。
 */
public class SignUpDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.et_mobile)
    public EditText etMobile;
    @BindView(R.id.et_vcode)
    public EditText etVCode;
    @BindView(R.id.tv_sendVCode)
    TextView tvSendVCode;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;

    /**
     * Whether the user agreement is ticked. SignUpActivity refuses to go on without it.
     */
    public boolean agreed;

    VCodeCountDown countDown;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_sign_up;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.account_sign_up_title);
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Shared by the two text links listed after it; the view id decides which document opens.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vId = v.getId();
                if (vId == R.id.tv_agreement) {
                    // Each branch builds its own Intent with the same two extra keys, which differ
                    // only in the title and file name given.
                    Intent intent = new Intent(getActivity(), LocalTextActivity.class);
                    intent.putExtra("local_text_title", "用户协议");
                    intent.putExtra("local_text_file_name", "agreement");
                    getActivity().startActivity(intent);
                } else if (vId == R.id.tv_privacyPolicy) {
                    Intent intent = new Intent(getActivity(), LocalTextActivity.class);
                    intent.putExtra("local_text_title", "隐私政策");
                    intent.putExtra("local_text_file_name", "privacy_policy");
                    getActivity().startActivity(intent);
                }
            }
        }, R.id.tv_agreement, R.id.tv_privacyPolicy);
        // Keeps agreed in step with every tick and untick, so the host can read the field instead
        // of the checkbox.
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });
        // Seeds agreed from the checkbox's starting state, because the listener fires only on
        // later changes; without this, a box that starts ticked would still read as false.
        agreed = cbAgree.isChecked();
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
