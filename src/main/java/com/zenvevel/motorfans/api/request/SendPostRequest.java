/*
 * Holds subject, message, tid and fid for a post.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

public class SendPostRequest extends BaseRequest {
    String subject;
    String message;
    String tid;


    /**
     * Starts at 1, and no constructor or method here changes it.
     */
    int threadType = 1;
    String fid;


    public SendPostRequest(String subject, String message, String tid, String fid) {
        this.subject = subject;
        this.message = message;
        this.tid = tid;
        this.fid = fid;
    }
}
