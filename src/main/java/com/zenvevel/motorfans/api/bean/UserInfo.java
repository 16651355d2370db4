package com.zenvevel.motorfans.api.bean;

import com.zenvevel.motorfans.base.response.PageResponse;

import java.io.Serializable;

/**
 * The signed-in user (user/userInfo) and a forum user's home (user/userHomePage). AppDroid keeps it
 * as JSON in MMKV, so the field names are the JSON names. accessToken is set by the client.
 */
public class UserInfo implements Serializable {

    String uid;
    String appUserId;
    String username;
    String img;
    String bio;
    /**
     * 0 unknown, 1 male, 2 female.
     */
    int gender;
    /**
     * Unix seconds.
     */
    long regdate;
    String resideprovince;
    String residecity;
    String mobile;
    String accessToken;
    /**
     * Only filled by user/userHomePage.
     */
    PageResponse<Post> posts;

    public String getUid() {
        return uid;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public String getUsername() {
        return username;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getRegdate() {
        return regdate;
    }

    public String getResideprovince() {
        return resideprovince;
    }

    public void setResideprovince(String resideprovince) {
        this.resideprovince = resideprovince;
    }

    public String getResidecity() {
        return residecity;
    }

    public void setResidecity(String residecity) {
        this.residecity = residecity;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public PageResponse<Post> getPosts() {
        return posts;
    }
}
