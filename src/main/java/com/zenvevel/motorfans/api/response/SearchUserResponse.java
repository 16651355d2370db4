/*
 * Pairs one page of user search results with the keywords that produced them.
 */
package com.zenvevel.motorfans.api.response;

import com.zenvevel.motorfans.api.bean.UserInfo;
import com.zenvevel.motorfans.base.response.PageResponse;

import java.io.Serializable;

public class SearchUserResponse implements Serializable {
    String keywords;
    PageResponse<UserInfo> result;

    public PageResponse<UserInfo> getResult() {
        return result;
    }

    public String getKeywords() {
        return keywords;
    }

    /**
     * The keywords can be reassigned after decoding, while the results stay read-only.
     */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
