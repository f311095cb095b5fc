package com.ixtabex.app.business.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * A section of a channel page: a titled group of videos.
 */
public class Section implements Serializable {
    private String name;
    private List<Video> videos;

    public String getName() {
        return name;
    }

    public List<Video> getVideos() {
        return videos;
    }
}
