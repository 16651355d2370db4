/*
 * Callback the chat adapters use to report like and unlike taps by string id.
 */
package com.zenvevel.motorfans.ui.motor.chat;

public interface LikeListener {
    void like(String threadId);

    void unLike(String threadId);
}
