/*
 * Holds one forum entry whose subForum list nests further Plate objects, forming a tree. Only
 * level and status have setters, and level is a primitive int that stays 0 until set.
 */
package com.zenvevel.motorfans.api.bean;

import java.io.Serializable;
import java.util.List;

public class Plate implements Serializable {

    String fid;
    String name;
    String type;
    /**
     * May be null on a leaf, so recursion over it must check before iterating.
     */
    List<Plate> subForum;
    Integer posts;
    Integer favtimes;
    Integer status;
    int level;

    public String getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Integer getPosts() {
        return posts;
    }

    public Integer getFavtimes() {
        return favtimes;
    }

    public List<Plate> getSubForum() {
        return subForum;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
