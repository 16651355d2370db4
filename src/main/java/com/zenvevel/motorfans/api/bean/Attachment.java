/*
 * Serializable holder for an attachment's aid, url, filename, attachment and an int isimage value,
 * read only through getters; no constructor or setter in the class assigns them.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;

public class Attachment implements Serializable {

    String aid;
    String url;
    String filename;
    int isimage;
    String attachment;

    public String getAid() {
        return aid;
    }

    public String getFilename() {
        return filename;
    }

    public String getAttachment() {
        return attachment;
    }

    public int getIsimage() {
        return isimage;
    }

    public String getUrl() {
        return url;
    }

}
