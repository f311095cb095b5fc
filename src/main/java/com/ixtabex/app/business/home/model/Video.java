package com.ixtabex.app.business.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * A video; a series lists its episodes (each with its own name and url).
 */
public class Video implements Serializable {
    private String id;
    private String name;
    private String pic;
    private String url;
    private int vip;
    private List<Video> episodes;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public boolean isVip() {
        return vip == 1;
    }

    public List<Video> getEpisodes() {
        return episodes;
    }
}
