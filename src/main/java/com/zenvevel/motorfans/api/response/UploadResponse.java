/*
 * Describes one uploaded file: its id, URL, original name, size and type.
 */
package com.zenvevel.motorfans.api.response;

import java.io.Serializable;

public class UploadResponse implements Serializable {
    String id;
    String fileUrl;
    String fileOldName;
    /**
     * The size is a primitive long, so it reads 0 when the response omits it.
     */
    long fileSize;
    String fileType;

    public String getId() {
        return id;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileOldName() {
        return fileOldName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileType() {
        return fileType;
    }
}
