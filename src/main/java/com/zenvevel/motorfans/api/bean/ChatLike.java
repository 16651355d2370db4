/*
 * Pairs a liking user's id with that user's avatar; Chat keeps a list of these in likeAvatars.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;

public class ChatLike  implements Serializable {

    String userId;
    String avatar;

    public String getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }
}
