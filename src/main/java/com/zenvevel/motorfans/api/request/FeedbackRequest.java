/*
 * Carries the feedback text and a contact string, both stored exactly as passed.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

//意见反馈
public class FeedbackRequest extends BaseRequest {
    String suggest;
    String contact;

    public FeedbackRequest(String suggest, String contact) {
        this.suggest = suggest;
        this.contact = contact;
    }
}
