/*
 * Holds a saved post or comment draft whose id, thread id and kind are fixed when it is built,
 * while title, message, forum, reply positions and update time are filled in later through
 * setters. Drafts sort by update time, newest first, so a sorted list puts the latest edit at the
 * head.
 */
package com.zenvevel.motorfans.logic.po;

import java.io.Serializable;

public class PostDraft implements Serializable, Comparable<PostDraft> {
    /**
     * Values for draftType; the constructor stores whatever int it is given and does not check it
     * against these two.
     */
    public static final int DRAFT_TYPE_POST = 1;
    public static final int DRAFT_TYPE_COMMENT = 2;

    String draftId;
    String tid;
    String message;
    String title;
    String originalSubject;

    String fid;
    String fname;
    /**
     * Stays 0 until setUpdateTime is called, so drafts never stamped sort after every stamped one.
     */
    long updateTime;

    int position;
    int targetPosition;
    int draftType;

    /**
     * Title, message, forum, subject and both positions stay null or 0 until their setters run.
     */
    public PostDraft(String draftId, String tid, int draftType) {
        this.draftId = draftId;
        this.tid = tid;
        this.draftType = draftType;
    }

    public String getDraftId() {
        return draftId;
    }

    public String getTid() {
        return tid;
    }

    public void setTitleAndMessage(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public void newReplyWithQuote(int targetPosition) {
        this.targetPosition = targetPosition;
    }

    public void editReply(int position) {
        this.position = position;
    }

    public void setForumInfo(String fid, String fname) {
        this.fid = fid;
        this.fname = fname;
    }

    public String getOriginalSubject() {
        return originalSubject;
    }

    public void setOriginalSubject(String originalSubject) {
        this.originalSubject = originalSubject;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getFid() {
        return fid;
    }

    public String getFname() {
        return fname;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getPosition() {
        return position;
    }

    public int getTargetPosition() {
        return targetPosition;
    }

    public int getDraftType() {
        return draftType;
    }

    // Newest drafts first
    @Override
    public int compareTo(PostDraft o) {
        // Arguments are swapped against the usual order: with this at 200 and o at 100,
        // Long.compare(100, 200) returns -1, so this sorts first.
        return Long.compare(o.getUpdateTime(), this.updateTime);
    }
}
