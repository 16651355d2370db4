/*
 * Binds the title, confirm and message text views of the confirm dialog layout by id, so
 * ConfirmDialog can fill them in once the layout is created.
 */
package com.zenvevel.motorfans.ui.common;

import android.widget.TextView;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;

public class ConfirmDelegate extends NoTitleBarDelegate {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.tv_message)
    public TextView tvMessage;

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_logout_confirm;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }
}
