package com.ixtabex.app.business.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * A section of a channel page: a titled group of videos.
 */
public class Section implements Serializable {
    private String id;
    private String name;
    private String channelId;
    private List<Video> videos;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getChannelId() {
        return channelId;
    }

    public List<Video> getVideos() {
        return videos;
    }
}
