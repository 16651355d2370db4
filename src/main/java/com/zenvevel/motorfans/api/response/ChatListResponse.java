/*
 * Bundles a chat screen's evaluation tags, its score summary and one page of chat threads into a
 * single read-only response.
 */
package com.zenvevel.motorfans.api.response;

import com.zenvevel.motorfans.api.bean.Chat;
import com.zenvevel.motorfans.api.bean.ChatTag;
import com.zenvevel.motorfans.base.response.PageResponse;

import java.io.Serializable;
import java.util.List;

public class ChatListResponse implements Serializable {
    List<ChatTag> evaluation;
    /**
     * The average and the count of scores arrive as strings, so callers parse them before doing
     * any arithmetic.
     */
    String scoreAverage;
    String scoreTimes;
    /**
     * The threads come back paged through PageResponse rather than as a plain list.
     */
    PageResponse<Chat> threads;

    public String getScoreAverage() {
        return scoreAverage;
    }

    public String getScoreTimes() {
        return scoreTimes;
    }

    public List<ChatTag> getEvaluation() {
        return evaluation;
    }

    public PageResponse<Chat> getThreads() {
        return threads;
    }
}
