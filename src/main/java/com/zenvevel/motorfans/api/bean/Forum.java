/*
 * Describes one forum section with its id, name, type, counters and a list of top Post threads.
 * The two-argument constructor fills only fid and name, leaving the counters at 0 and topThread
 * null; status is the only field with a setter.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;
import java.util.List;

public class Forum implements Serializable {

    String fid;
    String name;
    String type;
    long posts;
    long favtimes;
    int status;
    long subForums;
    long todayposts;
    long todayviews;
    /**
     * Null unless assigned from outside the constructor, so check it before iterating.
     */
    List<Post> topThread;

    public Forum(String fid, String name) {
        this.fid = fid;
        this.name = name;
    }

    public String getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public long getPosts() {
        return posts;
    }

    public long getFavtimes() {
        return favtimes;
    }

    public int getStatus() {
        return status;
    }

    public long getSubForums() {
        return subForums;
    }

    public long getTodayposts() {
        return todayposts;
    }

    public long getTodayviews() {
        return todayviews;
    }

    public List<Post> getTopThread() {
        return topThread;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
