/*
 * Holds one browsing-history entry: its id, the id of the viewed item, title, author and view
 * time, all strings read through getters; nothing in the class sets them.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;

/**
 * 浏览记录
 */

public class HistoryView implements Serializable {

    String id;
    String relatedId;
    String title;
    String author;
    String viewTime;

    public String getId() {
        return id;
    }

    public String getRelatedId() {
        return relatedId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getViewTime() {
        return viewTime;
    }
}
