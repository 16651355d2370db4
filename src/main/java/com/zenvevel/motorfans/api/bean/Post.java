/*
 * Holds one post with its author, counters, quote fields, attachments and recommended Motor
 * records, plus a page of reply posts, so one Post can contain nested Posts. Setters exist only
 * for message, subject, ownStatus, and the favourite and like states and counts, letting callers
 * update a post in place.
 */
package com.zenvevel.motorfans.api.bean;

import com.zenvevel.motorfans.base.response.PageResponse;

import java.io.Serializable;
import java.util.List;

public class Post implements Serializable {

    String pid;
    String author;
    String authorid;
    String avatar;
    String tid;
    String fid;
    String subject;
    /**
     * Flags such as closed, isTop, hiddenStatus, isHot and isSticky are boxed Integers and may be
     * null; check before unboxing.
     */
    Integer closed;
    String message;
    private String messageNoQuote;
    /**
     * dateline is a primitive long and the counters below are ints, so missing values read as 0.
     */
    long dateline;
    int views;
    int replies;
    int position;
    /**
     * A page of Post objects inside a Post; each nested Post may itself carry posts, so code
     * walking it recursively must stop on null.
     */
    PageResponse<Post> posts;
    int showSpecial;
    String fname;
    List<Attachment> attachments;
    int ownStatus;
    int favStatus;
    int likeStatus;
    int favtimes;
    Integer isTop;
    String name;
    int liketimes;
    int sharetimes;
    private String quoteAuthor;
    private String quoteDate;
    private String quoteMessage;
    Integer hiddenStatus;
    String shareUrl;
    Integer isHot;
    Integer isSticky;
    String highlightSubject;
    String recommendType;
    /**
     * recommends holds full Motor objects, so equality among them follows Motor.equals on the
     * resolved id.
     */
    List<Motor> recommends;

    public String getRecommendType() {
        return recommendType;
    }

    public List<Motor> getRecommends() {
        return recommends;
    }

    public String getPid() {
        return pid;
    }

    public String getTid() {
        return tid;
    }

    public String getFid() {
        return fid;
    }

    public String getAuthor() {
        return author;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSubject() {
        return subject;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public long getDateline() {
        return dateline;
    }

    public int getViews() {
        return views;
    }

    public int getReplies() {
        return replies;
    }

    public Integer getIsTop() {
        return isTop;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public PageResponse<Post> getPosts() {
        return posts;
    }

    public int getPosition() {
        return position;
    }

    public int getOwnStatus() {
        return ownStatus;
    }

    public int getFavStatus() {
        return favStatus;
    }

    public int getShowSpecial() {
        return showSpecial;
    }

    public String getFname() {
        return fname;
    }

    public int getFavtimes() {
        return favtimes;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public int getLiketimes() {
        return liketimes;
    }

    public String getName() {
        return name;
    }

    /**
     * setFavStatus and setFavtimes are independent, so changing the state leaves the count as it
     * was unless setFavtimes is also called.
     */
    public void setFavStatus(int favStatus) {
        this.favStatus = favStatus;
    }

    /**
     * The same holds for likes: likeStatus and liketimes change only through their own setters.
     */
    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public void setLiketimes(int liketimes) {
        this.liketimes = liketimes;
    }

    public void setFavtimes(int favtimes) {
        this.favtimes = favtimes;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Read-only: unlike message, the quote-free text has no setter, so setMessage changes only
     * message.
     */
    public String getMessageNoQuote() {
        return messageNoQuote;
    }

    public String getQuoteAuthor() {
        return quoteAuthor;
    }

    public String getQuoteDate() {
        return quoteDate;
    }

    public String getQuoteMessage() {
        return quoteMessage;
    }

    public void setOwnStatus(int ownStatus) {
        this.ownStatus = ownStatus;
    }

    public String getAuthorid() {
        return authorid;
    }

    public Integer getClosed() {
        return closed;
    }

    public Integer getHiddenStatus() {
        return hiddenStatus;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public Integer getIsHot() {
        return isHot;
    }

    public Integer getIsSticky() {
        return isSticky;
    }

    public String getHighlightSubject() {
        return highlightSubject;
    }

    public int getSharetimes() {
        return sharetimes;
    }
}
