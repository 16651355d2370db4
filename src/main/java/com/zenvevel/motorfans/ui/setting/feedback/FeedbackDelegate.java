/*
 * Feedback screen layout with a fixed title. A back button finishes the activity.
 */
package com.zenvevel.motorfans.ui.setting.feedback;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;

public class FeedbackDelegate extends CommonTitleBarDelegate {
    /**
     * Public so FeedbackActivity can read the content and contact text directly through
     * viewDelegate.
     */
    @BindView(R.id.et_content)
    public EditText etContent;
    @BindView(R.id.et_contact)
    public EditText etContact;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_feedback;
    }


    @Override
    public void initWidget() {
        super.initWidget();

        setTitle(R.string.setting_feedback);
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }
}
