/*
 * Screen listing the images of one banner. start stores the Banner as a Serializable extra under
 * "banner" and launches the activity. onCreate reads that extra back and hands its target image
 * list to ImageListDelegate, so the activity expects to be opened through start.
 */
package com.zenvevel.motorfans.ui.common;

import android.app.Activity;
import android.os.Bundle;

import com.zenvevel.motorfans.api.bean.Banner;
import com.zenvevel.motorfans.base.framework.BaseActivity;

import library.common.util.IntentUtils;

public class ImageListActivity extends BaseActivity<ImageListDelegate> {
    public static void start(Activity activity, Banner banner) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("banner", banner);
        IntentUtils.startActivity(activity, ImageListActivity.class, bundle);
    }

    @Override
    protected Class<ImageListDelegate> getDelegateClass() {
        return ImageListDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        Banner banner = (Banner) getIntent().getSerializableExtra("banner");
        viewDelegate.setDataSource(banner.getTargetImg());
    }
}
