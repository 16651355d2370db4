/*
 * Carries a forum account and its password together as plain strings, set once in the constructor
 * with no setters.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//论坛账号绑定
public class BindForumRequest extends BaseRequest {
    String forumAccount;
    String forumPwd;

    public BindForumRequest(String forumAccount, String forumPwd) {
        this.forumAccount = forumAccount;
        this.forumPwd = forumPwd;
    }
}
