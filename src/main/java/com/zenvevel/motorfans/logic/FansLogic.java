/*
 * Follower features: counts for a user, following and unfollowing, and paged lists of a user's
 * fans and followed users. Every method wraps its user id in a UserIdRequest, adding pageNo and
 * pageSize only for the two list queries, and hands the FansApi Observable to sendRequest under a
 * matching R.id.
 */
package com.zenvevel.motorfans.logic;

import com.zenvevel.motorfans.MotorBaseLogic;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.FansApi;
import com.zenvevel.motorfans.api.request.UserIdRequest;

public class FansLogic extends MotorBaseLogic {

    FansApi api;

    public FansLogic(Object registerObj) {
        super(registerObj);
        api = create(FansApi.class);
    }

    /**
     * 查询粉丝、帖子、关注数量
     *
     * @param uid
     */
    public void queryUserExtend(String uid) {
        sendRequest(api.queryUserExtend(new UserIdRequest(uid)), R.id.queryUserExtend);
    }

    /**
     * 关注
     *
     * @param focusUid
     */
    public void focus(String focusUid) {
        sendRequest(api.focus(new UserIdRequest(focusUid)), R.id.focus);
    }

    public void cancelFocus(String notFocusUid) {
        // Same UserIdRequest as focus; only the API call and the R.id differ.
        sendRequest(api.cancelFocus(new UserIdRequest(notFocusUid)), R.id.cancelFocus);
    }


    /**
     * 查询粉丝列表
     * @param uid
     * @param pageNo
     * @param pageSize
     */
    public void queryMyFans(String uid,int pageNo,int pageSize){
        sendRequest(api.queryMyFans(new UserIdRequest(uid,pageNo,pageSize)), R.id.queryMyFans);
    }

    /**
     * 查询关注列表
     */
    public void queryMyFocus(String uid,int pageNo,int pageSize){
        sendRequest(api.queryMyFocus(new UserIdRequest(uid,pageNo,pageSize)), R.id.queryMyFocus);
    }

}
