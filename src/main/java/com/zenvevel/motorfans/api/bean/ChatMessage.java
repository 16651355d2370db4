/*
 * Holds one notification: its type and time, the sender's id, name and avatar, the motor or thread
 * it refers to, and a nested ChatReply post. Only readStatus has a setter, so it alone can be
 * changed in place after the object is built.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;

public class ChatMessage implements Serializable {

    String id;
    String noticeType;//notice_type'公告类型：1点赞 2回复 3赞同 4评论',
    /**
     * Kept as a raw String; no parsing happens here.
     */
    String noticeTime;//'通知时间',
    String sendUserId;//'公告发送者用户id',
    String sendUserName;//'公告发送者会员昵称',
    String sendAvatarId;//'公告发送者头像id',
    String sendAvatar;//'公告发送者头像',
    String motorId;//'车id',
    String brandName;//'品牌名称',
    String motorName;//'车名称',
    String threadId;//'帖子id，交流模块有值',
    String threadMessage;//'帖子内容，交流模块有值',
    /**
     * Primitive int, so a missing value reads as 0, while noticeType is a String code.
     */
    int readStatus;
    ChatReply post;

    public String getId() {
        return id;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public String getMotorId() {
        return motorId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getMotorName() {
        return motorName;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getThreadMessage() {
        return threadMessage;
    }

    public ChatReply getPost() {
        return post;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public String getSendAvatarId() {
        return sendAvatarId;
    }

    public String getSendAvatar() {
        return sendAvatar;
    }
}
