/*
 * Turns the int type into homeType text only when it is nonzero: type 3 gives "3", and type 0
 * leaves homeType null.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//板块首页通用请求
public class ForumRequest extends BaseRequest {
    String fid;
    String homeType;//首页类型（数字），为0时不传

    public ForumRequest(String fid, int type) {
        this.fid = fid;
        if (type != 0) homeType = String.valueOf(type);
    }
}
