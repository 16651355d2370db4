/*
 * Wraps NoticeApi calls for paged chat notices, the unread-notice query and marking notices as
 * read, each sent through sendRequest under its own R.id.
 */
package com.zenvevel.motorfans.logic;

import com.zenvevel.motorfans.MotorBaseLogic;
import com.zenvevel.motorfans.R;
import com.zenvevel.motorfans.api.NoticeApi;
import com.zenvevel.motorfans.api.request.ReadNoticeRequest;
import com.zenvevel.motorfans.base.api.BaseRequest;
import com.zenvevel.motorfans.base.request.PageRequest;

import java.util.List;

public class NoticeLogic extends MotorBaseLogic {
    NoticeApi api = create(NoticeApi.class);

    public NoticeLogic(Object subscriber) {
        super(subscriber);
    }

    public void queryChatNoticePage (int pageNum, int pageSize) {
        sendRequest(api.queryChatNoticePage(new PageRequest(pageNum, pageSize)), R.id.queryChatNoticePage);
    }

    public void queryUnReadNotice () {
        sendRequest(api.queryUnReadNotice(new BaseRequest()), R.id.queryUnReadNotice);
    }

    public void readNotice (List<String> noticeIds) {
        // All ids go in one ReadNoticeRequest, and the list is not checked here.
        sendRequest(api.readNotice(new ReadNoticeRequest(noticeIds)), R.id.readNotice);
    }

}
