/*
 * Request body for the IM signature call. It names the user either by userId, through the
 * constructor, or by userKey, through queryByUserKey.
 */
package com.zenvevel.motorfans;

import com.zenvevel.motorfans.base.api.BaseRequest;

public class GetSignatureRequest extends BaseRequest {
    String userKey;
    String userId;

    public GetSignatureRequest(String userId) {
        this.userId = userId;
    }

    public GetSignatureRequest() {
    }

    public static GetSignatureRequest queryByUserKey(String userKey) {
        GetSignatureRequest request = new GetSignatureRequest();
        request.userKey = userKey;
        return request;
    }

}
