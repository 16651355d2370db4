/*
 * Wraps the list of notice ids to mark as read; the list is stored as given, not copied.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

import java.util.List;

public class ReadNoticeRequest extends BaseRequest {
    List<String> ids;

    public ReadNoticeRequest(List<String> ids) {
        this.ids = ids;
    }
}
