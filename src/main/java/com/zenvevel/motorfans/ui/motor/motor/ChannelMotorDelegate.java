/*
 * Builds the channel screen, with a title bar whose left button closes it and a content area at
 * v_content. init sets the title to the channel name and adds one MotorListFragment for the
 * channel id and type, unless a list is already there.
 */
package com.zenvevel.motorfans.ui.motor.motor;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.base.framework.CommonTitleBarDelegate;
import com.zenvevel.motorfans.ui.motor.motor.list.MotorListFragment;

public class ChannelMotorDelegate extends CommonTitleBarDelegate {
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_channel_motor;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Extras that are missing come back as null and are passed on unchanged to setTitle and
     * newInstanceWithChannel.
     */
    public void init(Intent intent) {
        String channelId = intent.getStringExtra("channelId");
        String channelName = intent.getStringExtra("channelName");
        String channelType = intent.getStringExtra("channelType");
        setTitle(channelName);
        FragmentManager fm = ((FragmentActivity)getActivity()).getSupportFragmentManager();
        // The title is set before this check, so it is also applied when a restored fragment makes
        // init return early.
        if (fm.findFragmentById(R.id.v_content) != null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        MotorListFragment motorListFragment = MotorListFragment.newInstanceWithChannel(channelId, channelType);
        // add, not replace: v_content holds no list yet here, since a list restored after
        // recreation returned above.
        ft.add(R.id.v_content, motorListFragment);
        // commit schedules the transaction, so the fragment is attached asynchronously rather than
        // before init returns.
        ft.commit();
    }
}
