/*
 * View holder for the close-SOS dialog: it inflates the dialog_close_sos layout and exposes its
 * tip text view, bound by ButterKnife, so the dialog can fill it in.
 */
package com.zenvevel.motorfans.ui.sos.sos.detail;

import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;

public class ExistSosDelegate extends NoTitleBarDelegate {

    @BindView(R.id.tv_tip)
    public TextView tvTip;

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_close_sos;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }
}
