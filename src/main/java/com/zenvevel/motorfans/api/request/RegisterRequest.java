/*
 * Carries mobile, vcode, forumAccount and forumPwd for a registration call, each stored by the
 * constructor exactly as given.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

public class RegisterRequest extends BaseRequest {
    String mobile;
    String vcode;
    String forumAccount;
    String forumPwd;

    public RegisterRequest(String mobile, String vcode, String forumAccount, String forumPwd) {
        this.mobile = mobile;
        this.vcode = vcode;
        this.forumAccount = forumAccount;
        this.forumPwd = forumPwd;

    }
}
