/*
 * Drives the phone-number check screen by binding the mobile field, an error label and the next
 * button, and by setting the title and a back button that finishes the activity. The error label
 * stays hidden until showInputError is given a message, and any later edit of the number hides it
 * again.
 */
package com.zenvevel.motorfans.ui.user.account.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;

/**
 * 描述：修改手机号或论坛账号前，先输入当前绑定的手机号校验身份。
 */
public class CheckMobileDelegate extends CommonTitleBarDelegate {

    @BindView(R.id.et_mobile)
    public EditText etMobile;
    @BindView(R.id.tv_error)
    TextView tvError;
    /**
     * CheckMobileActivity sets its text to the step that follows.
     */
    @BindView(R.id.tv_next)
    public TextView tvNext;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_check_mobile;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(R.string.account_check_mobile_title);
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Starts hidden, so no error shows before a check has failed.
        tvError.setVisibility(View.GONE);
        // The server's error stays until the number is edited again.
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvError.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the check's error under the field; an empty message hides it.
     */
    public void showInputError(String message) {
        // Null and "" both count as empty here, so a caller can clear an earlier error by passing
        // either one.
        if (TextUtils.isEmpty(message)) {
            tvError.setVisibility(View.GONE);
        } else {
            tvError.setText(message);
            tvError.setVisibility(View.VISIBLE);
        }
    }
}
