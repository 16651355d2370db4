/*
 * Builds reply requests on a thread through three factories that differ only in which int field
 * they set; a field left unset keeps the default 0.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

public class SendReplyRequest extends BaseRequest {
    String tid;
    String message;
    int targetPosition;//回复评论时，targetPosition 为楼层
    /**
     * Set only by editReply; 0 otherwise.
     */
    int position;



    public SendReplyRequest(String tid, String message) {
        this.tid = tid;
        this.message = message;
    }

    /**
     * Plain reply: targetPosition and position both stay 0.
     */
    public static SendReplyRequest newReply(String tid, String message){
        return new SendReplyRequest(tid, message);
    }

    /**
     * Quoting reply, e.g. targetPosition 5 with position left at 0.
     */
    public static SendReplyRequest newReplyWithQuote(String tid, String message, int targetPosition){
        SendReplyRequest replyRequest = new SendReplyRequest(tid, message);
        replyRequest.targetPosition = targetPosition;
        return replyRequest;
    }

    /**
     * Edit form: sets position and leaves targetPosition at 0.
     */
    public static SendReplyRequest editReply(String tid, String message, int position){
        SendReplyRequest replyRequest = new SendReplyRequest(tid, message);
        replyRequest.position = position;
        return replyRequest;
    }
}
