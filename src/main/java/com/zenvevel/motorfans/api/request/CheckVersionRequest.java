/*
 * Fills appVersion from the installed app's version name at construction time and fixes type to
 * "A", so callers pass nothing.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.base.api.BaseRequest;

import library.common.util.APKUtils;

//检验更新
public class CheckVersionRequest extends BaseRequest {
    String type = "A";
    String appVersion;

    public CheckVersionRequest() {
        this.appVersion = APKUtils.getVerName(AppDroid.getInstance().getApplicationContext());
    }
}
