/*
 * Opens a screen that lists motors for one channel. start packs the channel id, name and type into
 * the extras, and onCreate hands the intent to ChannelMotorDelegate, which reads them.
 */
package com.zenvevel.motorfans.ui.motor.motor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvevel.motorfans.base.framework.BaseActivity;

import library.common.util.IntentUtils;

public class ChannelMotorActivity extends BaseActivity<ChannelMotorDelegate> {

    public static void start(Context context, String channelId, String channelName,String channelType) {
        Bundle option = new Bundle();
        option.putString("channelId", channelId);
        option.putString("channelName", channelName);
        option.putString("channelType", channelType);
        // An Activity context starts the screen normally. Any other context, such as an
        // application context, goes through startSingleTaskActivity instead.
        if (context instanceof Activity) {
            IntentUtils.startActivity((Activity) context, ChannelMotorActivity.class, option);
        }else {
            IntentUtils.startSingleTaskActivity(context, ChannelMotorActivity.class, option);
        }
    }

    @Override
    protected Class<ChannelMotorDelegate> getDelegateClass() {
        return ChannelMotorDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Intent intent = getIntent();
        // The delegate reads the same three extra keys that start() puts in.
        viewDelegate.init(intent);
    }
}
