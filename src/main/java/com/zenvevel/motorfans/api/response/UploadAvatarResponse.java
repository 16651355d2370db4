/*
 * Returns the URL of an uploaded avatar file.
 */
package com.zenvevel.motorfans.api.response;

import java.io.Serializable;

public class UploadAvatarResponse implements Serializable {
    String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}
