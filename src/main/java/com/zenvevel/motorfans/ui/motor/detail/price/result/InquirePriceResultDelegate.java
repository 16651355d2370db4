/*
 * Builds the view for the inquiry result screen. It inflates the result layout, sets the success
 * title and a close icon in the common title bar, and gives both the left title-bar button and the
 * back text view a listener that closes the screen.
 */
package com.zenvevel.motorfans.ui.motor.detail.price.result;

import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;

public class InquirePriceResultDelegate extends CommonTitleBarDelegate {

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_inquire_price_result;
    }

    @Override
    public void initWidget() {
        super.initWidget();

        setTitle(R.string.motor_inquire_success_title);
        setLeftDrawable(R.drawable.close_x);

        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both exits only finish the activity, so either one returns to the screen below it on the
        // back stack.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.id.tv_back);
    }
}
