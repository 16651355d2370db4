/*
 * Lists the brands of one channel: start packs the channel id and name into extras, onCreate shows
 * the name as the title and queries by id, and the results go to ChannelBrandDelegate. A null or
 * empty result shows an empty state, and both the empty and the error state run the same query
 * again when tapped.
 */
package com.zenvevel.motorfans.ui.motor.brand;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenvevel.motorfans.api.bean.Brand;
import com.zenvevel.motorfans.base.framework.BaseActivity;
import com.zenvevel.motorfans.logic.BrandLogic;

import java.util.List;

import library.common.util.IntentUtils;

public class ChannelBrandActivity extends BaseActivity<ChannelBrandDelegate> {
    BrandLogic brandLogic;
    String channelId;

    public static void start(Context context, String channelId, String channelName) {
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        bundle.putString("channelName", channelName);
        // A non-Activity context, such as an application context, goes through
        // startSingleTaskActivity instead of the plain Activity start.
        if (context instanceof Activity) {
            IntentUtils.startActivity((Activity) context, ChannelBrandActivity.class, bundle);
        } else {
            IntentUtils.startSingleTaskActivity(context, ChannelBrandActivity.class, bundle);
        }
    }

    @Override
    protected Class<ChannelBrandDelegate> getDelegateClass() {
        return ChannelBrandDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        brandLogic = findLogic(new BrandLogic(this));
        // Read before query(), which sends this id; a missing extra leaves it null.
        channelId = getIntent().getStringExtra("channelId");
        viewDelegate.setTitle(getIntent().getStringExtra("channelName"));
        query();
    }

    void query() {
        viewDelegate.showLoadView();
        brandLogic.queryByChannel(channelId);
    }

    @Override
    protected void onSuccess(int requestId, Object response, String responseCode) {
        super.onSuccess(requestId, response, responseCode);
        viewDelegate.hideLoadView();

        // The only request issued here is queryByChannel, so the response is cast to a brand list.
        List<Brand> brandList = (List<Brand>) response;
        if (brandList == null || brandList.size() == 0) {
            viewDelegate.showLoadEmpty(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    query();
                }
            });
        } else {
            viewDelegate.initBrandList(brandList);
        }
    }

    @Override
    protected void onFailure(int requestId, Object response, String responseCode, String errmsg) {
        super.onFailure(requestId, response, responseCode, errmsg);
        viewDelegate.hideLoadView();
        viewDelegate.showLoadError(errmsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query();
            }
        });
    }
}
