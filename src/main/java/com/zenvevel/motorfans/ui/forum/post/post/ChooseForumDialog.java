/*
 * Shows a centered dialog listing the channels of a MakePostChannel so the user can pick a forum.
 * show() packs the channel set into the fragment arguments under "makePostChannel", and onCreate()
 * reads it back and hands its channel list to ChooseForumDelegate. REQUEST_CODE, FORUM_ID and
 * FORUM_NAME are the request code and extra keys that MakePostActivity.onActivityResult checks
 * when a forum is picked.
 */
package com.zenvevel.motorfans.ui.forum.post.post;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.zenvevel.motorfans.base.framework.BaseDialog;
import com.zenvevel.motorfans.logic.vo.MakePostChannel;
import com.zenvevel.motorfans.ui.forum.post.post.view.ChooseForumDelegate;

public class ChooseForumDialog extends BaseDialog<ChooseForumDelegate> {
    public static final int REQUEST_CODE = 100;
    public static final String FORUM_ID = "fid";
    public static final String FORUM_NAME = "name";

    public static void show(FragmentActivity activity, MakePostChannel makePostChannel){
        ChooseForumDialog chooseForumDialog = new ChooseForumDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("makePostChannel", makePostChannel);
        chooseForumDialog.setArguments(bundle);
        chooseForumDialog.show(activity.getSupportFragmentManager(), "ChooseForumDialog");
    }

    @Override
    protected Class<ChooseForumDelegate> getDelegateClass() {
        return ChooseForumDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setPercent(0.73f, 0f, Gravity.CENTER);
        // Only show() sets this argument, so the dialog has to be created through show() for this
        // cast and the getChannels() call to find a value.
        MakePostChannel makePostChannel = (MakePostChannel) getArguments().getSerializable("makePostChannel");
        viewDelegate.setChannelList(makePostChannel.getChannels());
    }
}
