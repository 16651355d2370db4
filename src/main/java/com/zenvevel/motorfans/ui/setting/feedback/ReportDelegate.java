/*
 * Report screen layout with one input field and a fixed title. A back button finishes the
 * activity.
 */
package com.zenvevel.motorfans.ui.setting.feedback;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;

public class ReportDelegate extends CommonTitleBarDelegate {
    /**
     * Public so ReportActivity reads it directly when the submit button is tapped.
     */
    @BindView(R.id.et_content)
    public EditText etContent;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_report;
    }


    @Override
    public void initWidget() {
        super.initWidget();

        setTitle(R.string.setting_report);
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }
}
