/*
 * Holds the eventType string for a score share request, set in the constructor.
 */
package com.zenvevel.motorfans.api.request;

import com.zenvevel.motorfans.base.api.BaseRequest;

public class ScoreShareRequest extends BaseRequest {
    String eventType;

    public ScoreShareRequest(String eventType) {
        this.eventType = eventType;
    }
}
