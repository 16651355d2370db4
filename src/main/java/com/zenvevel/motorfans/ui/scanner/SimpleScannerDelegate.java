/*
 * Supplies the scanner screen's layout and title bar: it inflates the scanner layout, fits the
 * custom title view into the title area, switches the activity to dark mode and finishes the
 * activity when the left title button is tapped.
 */
package com.zenvevel.motorfans.ui.scanner;

import android.view.View;

import butterknife.BindView;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.NoTitleBarDelegate;

public class SimpleScannerDelegate extends NoTitleBarDelegate {

    @BindView(R.id.v_title)
    View vTitle;

    public  int getContentLayoutId(){
        return R.layout.activity_simple_scanner;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        fitCustomTitle(vTitle);
        setDarkMode(getActivity());
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        }, R.id.v_left);
    }

}
