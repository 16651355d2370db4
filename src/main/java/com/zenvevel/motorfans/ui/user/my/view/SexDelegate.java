/*
 * Shows a two-choice sex picker inside a dialog and reports the tapped choice to the hosting
 * profile screen before closing. The click handler relies on two casts: the activity must be a
 * MyProfileActivity and the delegate's fragment must be a DialogFragment. setDefaultSex only
 * recolours the current choice and never resets the other option's colour.
 */
package com.zenvevel.motorfans.ui.user.my.view;

import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;
import com.zenvevel.motorfans.ui.user.my.MyProfileActivity;

public class SexDelegate extends NoTitleBarDelegate {
    @BindView(R.id.tv_male)
    TextView tvMale;
    @BindView(R.id.tv_female)
    TextView tvFemale;

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_sex;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // One listener serves all three ids; cancel just closes the dialog without calling
        // updateSex.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_male) {
                    ((MyProfileActivity) getActivity()).updateSex(1);
                    dismiss();
                } else if (id == R.id.tv_female) {
                    ((MyProfileActivity) getActivity()).updateSex(2);
                    dismiss();
                } else if (id == R.id.tv_cancel) {
                    dismiss();
                }
            }
        }, R.id.tv_male, R.id.tv_female, R.id.tv_cancel);
    }

    void dismiss() {
        // Throws ClassCastException if the delegate is hosted by a fragment that is not a
        // DialogFragment.
        DialogFragment fragment = (DialogFragment) getFragment();
        fragment.dismiss();
    }

    // 1 = male, 2 = female
    public void setDefaultSex(int sex) {
        // Any value other than 1 or 2 leaves both options in their layout colour.
        if (sex == 1) {
            tvMale.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
        } else if (sex == 2) {
            tvFemale.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_2873FF));
        }

    }
}
