/*
 * Models one reply in a thread, carrying its own author and message plus the post, author and
 * message it answers in the target fields. Like state changes in place through setLikeStatus and
 * setLikeTimes, and showAllMessages is a display flag toggled by its setter.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;

public class ChatReply implements Serializable {

    String postId;
    String targetPostId;
    String targetAuthorId;
    String targetAuthor;
    String targetAvatarId;
    String targetAvatar;
    String targetMessage;
    /**
     * A String code; no values are interpreted here.
     */
    String targetStatus;
    /**
     * A String, not a boolean, so its value must be compared as text.
     */
    String isThreadAuthor;
    String authorId;
    String author;
    String avatarId;
    String avatar;
    Long dateline;
    String message;
    /**
     * Boxed, so it may be null when absent; unbox only after a null check.
     */
    Integer likeStatus;
    /**
     * Primitive int that defaults to 0; its setter takes an int, unlike Chat.setLikeTimes which
     * takes an Integer.
     */
    int likeTimes;//点赞次数
    String threadId;
    Integer ownStatus;//1是自己发布

    /**
     * Starts false on every new instance, so each reply begins without full-text display until
     * setShowAllMessages(true) is called.
     */
    boolean showAllMessages;//是否全文显示

    public boolean isShowAllMessages() {
        return showAllMessages;
    }

    public void setShowAllMessages(boolean showAllMessages) {
        this.showAllMessages = showAllMessages;
    }

    public String getPostId() {
        return postId;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getTargetPostId() {
        return targetPostId;
    }

    public String getTargetAuthorId() {
        return targetAuthorId;
    }

    public String getTargetAuthor() {
        return targetAuthor;
    }

    public String getTargetAvatarId() {
        return targetAvatarId;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public String getTargetMessage() {
        return targetMessage;
    }

    public String getTargetStatus() {
        return targetStatus;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthor() {
        return author;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public String getAvatar() {
        return avatar;
    }

    public Long getDateline() {
        return dateline;
    }

    public String getMessage() {
        return message;
    }

    public int getLikeTimes() {
        return likeTimes;
    }

    public void setLikeStatus(Integer likeStatus) {
        this.likeStatus = likeStatus;
    }

    public void setLikeTimes(int likeTimes) {
        this.likeTimes = likeTimes;
    }

    public Integer getLikeStatus() {
        return likeStatus;
    }

    public String getIsThreadAuthor() {
        return isThreadAuthor;
    }

    public Integer getOwnStatus() {
        return ownStatus;
    }
}
