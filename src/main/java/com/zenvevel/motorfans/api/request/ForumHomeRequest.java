/*
 * Identifies one forum by its fid for loading its home page.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//板块主页
public class ForumHomeRequest extends BaseRequest {
    String fid;

    public ForumHomeRequest(String fid) {
        this.fid = fid;
    }
}
