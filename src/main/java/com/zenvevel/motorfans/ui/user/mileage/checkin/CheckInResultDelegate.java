/*
 * Fills the sign-in result dialog from an optional SignInResult in the arguments bundle. A present
 * result is a success: it shows the sign-in counts and the awarded score. An absent result is a
 * failure. The main button closes the host CheckInResultDialog, and on failure it first calls the
 * host's doCall(null).
 */
package com.zenvevel.motorfans.ui.user.mileage.checkin;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.bean.SignInResult;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;

public class CheckInResultDelegate extends NoTitleBarDelegate {

    @BindView(R.id.iv_result)
    ImageView ivResult;
    @BindView(R.id.tv_signCount)
    TextView tvSignCount;
    @BindView(R.id.tv_signResult)
    TextView tvSignResult;
    @BindView(R.id.tv_btn)
    TextView tvBtn;

    SignInResult signInResult;

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_sign_in_result;
    }

    @Override
    public void initWidget(Bundle bundle) {
        super.initWidget();
        // The bundle can be null or lack the key. Either way signInResult stays null and the
        // failure view is shown.
        if (bundle != null) {
            signInResult = (SignInResult) bundle.getSerializable("signInResult");
        }

        if (signInResult != null) {
            ivResult.setImageResource(R.drawable.sign_in_success);
            tvSignCount.setVisibility(View.VISIBLE);
            tvSignCount.setText(getString(R.string.credit_sign_in_count, signInResult.getSignInCount(), signInResult.getContinueCount()));
            // The success string takes the award score and is parsed as HTML, so any markup in it
            // renders styled.
            tvSignResult.setText(Html.fromHtml(getString(R.string.credit_sign_result_success, signInResult.getAwardScore())));
            tvBtn.setText(R.string.credit_sign_result_success_btn);
        } else {
            ivResult.setImageResource(R.drawable.sign_in_failure);
            tvSignCount.setVisibility(View.GONE);
            tvSignResult.setText(R.string.credit_sign_result_failure);
            tvBtn.setText(R.string.credit_sign_result_failure_btn);
        }

        // The cast assumes this delegate is hosted by a CheckInResultDialog. Any other host throws
        // ClassCastException.
        CheckInResultDialog host = (CheckInResultDialog) getFragment();
        setOnClickListener(v -> {
            // Only the failure path notifies the host, with null, before dismissing. The close
            // icon always just dismisses.
            if (signInResult == null) {
                host.doCall(null);
            }
            host.dismiss();
        }, R.id.tv_btn);
        setOnClickListener(v -> host.dismiss(), R.id.iv_close);
    }
}
