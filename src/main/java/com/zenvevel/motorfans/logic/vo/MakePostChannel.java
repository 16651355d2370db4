/*
 * Wraps the list of Channel entries offered when making a post, stored and returned as given.
 */
package com.zenvevel.motorfans.logic.vo;

import com.zenvevel.motorfans.api.bean.Channel;

import java.io.Serializable;
import java.util.List;

public class MakePostChannel implements Serializable {
    public MakePostChannel(List<Channel> channels) {
        this.channels = channels;
    }

    List<Channel> channels;

    public List<Channel> getChannels() {
        return channels;
    }
}
