/*
 * Models one discussion thread: author data, message, counters, an image list, nested replies and
 * an optional linked motor, plus like state the client can change. setLikeTimes and setLikeStatus
 * update the like count and flag in place, while every other field has only a getter. Replies come
 * both as a plain posts list and as a paged replyList, and the post field holds one ChatReply on
 * its own.
 */
package com.zenvevel.motorfans.api.bean;

import com.zenvevel.motorfans.base.response.PageResponse;

import java.io.Serializable;
import java.util.List;

public class Chat implements Serializable {

    /**
     * Primitive int, so an absent value reads as 0, the text type.
     */
    int type;//0文本，1图文，2图样
    private String threadId;
    private String authorId;//用户id
    private String author;
    private String avatarId;
    private String avatar;
    private Long dateline;
    private Integer digest;
    private String message;
    private Integer replies;
    private Integer views;
    /**
     * Primitive int that reads 0 when absent; setLikeTimes takes an Integer and unboxes it, so
     * passing null throws NullPointerException.
     */
    private int likeTimes;//点赞次数
    /**
     * Boxed, so it can be null as well as 0 or 1; unbox only after a null check.
     */
    private Integer likeStatus;//点赞状态，0无，1有
    private List<String> imgs;
    private List<ChatReply> posts;
    Integer hiddenStatus;//1隐藏，0显示
    Integer ownStatus;//1是自己发布，0监控

    String motorId;
    String motorName;
    String brandName;
    String motorPrice;
    String motorImg;
    List<ChatLike> likeAvatars;
    /**
     * Paged replies kept apart from posts; no code here links the two lists.
     */
    PageResponse<ChatReply> replyList;

    ChatReply post;

    public int getType() {
        return type;
    }

    public String getBrandName() {
        return brandName;
    }

    public ChatReply getPost() {
        return post;
    }

    public String getThreadId() {
        return threadId;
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

    public Integer getDigest() {
        return digest;
    }

    public String getMessage() {
        return message;
    }

    public Integer getReplies() {
        return replies;
    }

    public Integer getViews() {
        return views;
    }

    public int getLikeTimes() {
        return likeTimes;
    }

    public Integer getLikeStatus() {
        return likeStatus;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<ChatReply> getPosts() {
        return posts;
    }

    public void setLikeTimes(Integer likeTimes) {
        this.likeTimes = likeTimes;
    }

    public void setLikeStatus(Integer likeStatus) {
        this.likeStatus = likeStatus;
    }

    public String getMotorId() {
        return motorId;
    }

    public String getMotorName() {
        return motorName;
    }

    public String getMotorPrice() {
        return motorPrice;
    }

    public String getMotorImg() {
        return motorImg;
    }

    public List<ChatLike> getLikeAvatars() {
        return likeAvatars;
    }

    public PageResponse<ChatReply> getReplyList() {
        return replyList;
    }

    public Integer getHiddenStatus() {
        return hiddenStatus;
    }

    public Integer getOwnStatus() {
        return ownStatus;
    }
}
