/*
 * Describes something to share: title, message, link and image data. The constructor fills title,
 * imageUrl, message and url, and setType is the only mutator.
 */
package com.zenvevel.motorfans.logic.po;

import java.io.Serializable;

public class ShareContent implements Serializable {

    int type;
    String image;
    String imageUrl;
    String title;
    String message;
    String url;
    /**
     * Neither toggleStatus nor image is assigned by any code here, so they read 0 and null unless
     * set from outside.
     */
    int toggleStatus;

    public int getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public int getToggleStatus() {
        return toggleStatus;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Fills imageUrl but not image, and leaves type at 0 until setType is called.
     */
    public ShareContent(String title, String imageUrl, String message, String url) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.message = message;
        this.url = url;
    }
}
