/*
 * Result screen that shows a close icon in the title bar. Both that icon and the tv_back view
 * finish the host activity.
 */
package com.zenvevel.motorfans.ui.motor.evaluate;

import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;

public class EvaluateResultDelegate extends CommonTitleBarDelegate {

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_evaluate_result;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Replaces the default left icon with a close mark; its listener below finishes the
        // activity.
        setLeftDrawable(R.drawable.close_x);
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is registered only for tv_back, so the id check matches whenever it
                // runs.
                int id = v.getId();
                if (id == R.id.tv_back) {
                    getActivity().finish();
                }
            }
        }, R.id.tv_back);
    }
}
