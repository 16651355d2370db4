/*
 * Bottom sheet content that offers three distance options. Tapping an option passes its visible
 * text to doCall and dismisses the dialog that hosts this delegate; cancel only dismisses.
 * setDistance marks the option whose text equals the current value. The cast to DialogFragment
 * means this delegate has to be hosted by a dialog fragment.
 */
package com.zenvevel.motorfans.ui.sos.sos.condition;

import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;

public class SosDistanceDelegate extends NoTitleBarDelegate {

    @BindView(R.id.tv_ten)
    TextView tvTen;
    @BindView(R.id.tv_twenty)
    TextView tvTwenty;
    @BindView(R.id.tv_thirty)
    TextView tvThirty;

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_sos_distance;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        setOnClickListener(v -> {
            // The label's own text is the value passed on, so it must match the sos_distance_*
            // strings that setDistance compares against.
            doCall(((TextView) v).getText().toString());
            DialogFragment dialogFragment = (DialogFragment) getFragment();
            dialogFragment.dismiss();
        }, R.id.tv_ten, R.id.tv_twenty, R.id.tv_thirty);

        setOnClickListener(v -> {
            DialogFragment dialogFragment = (DialogFragment) getFragment();
            dialogFragment.dismiss();
        }, R.id.v_cancel);
    }

    /**
     * Resets all three options first, then highlights the one whose string resource equals
     * distance. A null or unmatched value leaves every option plain.
     */
    public void setDistance(String distance) {
        tvTen.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
        tvTen.getPaint().setFakeBoldText(false);

        tvTwenty.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
        tvTwenty.getPaint().setFakeBoldText(false);

        tvThirty.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
        tvThirty.getPaint().setFakeBoldText(false);

        if (getString(R.string.sos_distance_ten).equals(distance)) {
            tvTen.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
            tvTen.getPaint().setFakeBoldText(true);
        } else if (getString(R.string.sos_distance_twenty).equals(distance)) {
            tvTwenty.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
            tvTwenty.getPaint().setFakeBoldText(true);
        } else if (getString(R.string.sos_distance_thirty).equals(distance)) {
            tvThirty.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
            tvThirty.getPaint().setFakeBoldText(true);
        }
    }
}
