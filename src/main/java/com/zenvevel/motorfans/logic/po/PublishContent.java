/*
 * Gathers everything needed to publish a post or reply (type, ids, subject, message, local photos
 * and reply positions) in one Serializable object. Photo entries added afterwards through
 * addServerPhoto collect in a separate list, so the locally chosen photos and the server-side
 * entries are kept apart.
 */
package com.zenvevel.motorfans.logic.po;

import com.zenvevel.motorfans.util.PostEncodeDecode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublishContent implements Serializable {
    int publishType;
    String draftId;
    String tid;
    String fid;
    String subject;
    String message;
    /**
     * Holds the caller's list reference as passed, so changes the caller makes to that list show
     * up here and through getPhotos.
     */
    ArrayList<PostEncodeDecode.UrlEntity> photos;

    int position;
    int targetPosition;

    /**
     * Created empty in the constructor so addServerPhoto can append at once without a null check.
     */
    List<PostEncodeDecode.UrlEntity> serverPhotos;

    public PublishContent(int publishType,
                          String draftId,
                          String tid,
                          String fid,
                          String subject,
                          String message,
                          ArrayList<PostEncodeDecode.UrlEntity> photos,
                          int position,
                          int targetPosition) {
        this.publishType = publishType;
        this.draftId = draftId;
        this.tid = tid;
        this.fid = fid;
        this.subject = subject;
        this.message = message;
        this.photos = photos;
        this.position = position;
        this.targetPosition = targetPosition;

        serverPhotos = new ArrayList<>();
    }

    public String getDraftId() {
        return draftId;
    }

    public int getPublishType() {
        return publishType;
    }

    public String getTid() {
        return tid;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<PostEncodeDecode.UrlEntity> getPhotos() {
        return photos;
    }

    public int getPosition() {
        return position;
    }

    public int getTargetPosition() {
        return targetPosition;
    }

    /**
     * Appends in call order, and duplicates are kept.
     */
    public void addServerPhoto(PostEncodeDecode.UrlEntity photoUrl) {
        serverPhotos.add(photoUrl);
    }

    /**
     * Returns the live list, not a copy, so callers can change the stored contents.
     */
    public List<PostEncodeDecode.UrlEntity> getServerPhotos() {
        return serverPhotos;
    }

    public String getFid() {
        return fid;
    }
}
