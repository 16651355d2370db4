/*
 * Read-only holder for a url and a notice id; no method here assigns either field, so both read
 * null unless set from outside.
 */
package com.zenvevel.motorfans.logic.po;

import java.io.Serializable;

public class PushExtra implements Serializable {
    String url;
    String noticeId;

    public String getUrl() {
        return url;
    }

    public String getNoticeId() {
        return noticeId;
    }
}
