/*
 * Hosts ActivityWebViewDelegate to show a web page, passing the url and title as intent extras
 * that onCreate hands to the delegate's load. As a UMApp.ShareListener it shows a toast for share
 * success or failure. It also forwards activity results to UMApp's QQ handler and releases the
 * share resources when destroyed.
 */
package com.zenvevel.motorfans.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.UMApp;
import com.zenvevel.motorfans.base.framework.BaseActivity;

import library.common.util.IntentUtils;

public class ActivityWebViewActivity extends BaseActivity<ActivityWebViewDelegate> implements UMApp.ShareListener {

    public static void start(Context context, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        // A caller that is an Activity starts the screen the normal way, and any other Context
        // goes through startSingleTaskActivity.
        if (context instanceof Activity) {
            IntentUtils.startActivity((Activity) context, ActivityWebViewActivity.class, bundle);
        } else {
            IntentUtils.startSingleTaskActivity(context, ActivityWebViewActivity.class, bundle);
        }
    }

    public static void start(Activity activity, String url) {
        // With a null title, the delegate's setTitle receives null.
        start(activity, url, null);
    }

    @Override
    protected Class<ActivityWebViewDelegate> getDelegateClass() {
        return ActivityWebViewDelegate.class;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The delegate calls contains on the url, so the "url" extra must be present.
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        viewDelegate.load(url, title);
    }

    @Override public void onShareSuccess() {
        viewDelegate.loadHelper.showSuccessToast(getString(R.string.post_share_success));
    }

    @Override public void onShareFailure() {
        viewDelegate.showToast(getString(R.string.post_share_failure));
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super so that UMApp's QQ handling also sees this result.
        UMApp.onActivityResultByQQ(this, requestCode, resultCode, data);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        UMApp.releaseShare(this);
    }
}
