/*
 * Supplies the progress dialog's layout and a single text line, which is hidden when there is no
 * message.
 */
package com.zenvevel.motorfans.base.framework.load;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvevel.motorfans.base.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;

public class ProgressDelegate extends NoTitleBarDelegate {

    TextView tvProgressText;

    @Override public int getContentLayoutId() {
        return R.layout.dialog_progress;
    }

    @Override public void initWidget() {
        super.initWidget();
        // setMessage dereferences this view, so initWidget must run before any message is set.
        tvProgressText = get(R.id.tv_progressText);
    }

    public void setMessage(String message) {

        // Both null and empty messages hide the text row instead of showing blank text.
        if (TextUtils.isEmpty(message)) {
            tvProgressText.setVisibility(View.GONE);
        } else {
            tvProgressText.setVisibility(View.VISIBLE);
            tvProgressText.setText(message);
        }
    }
}
