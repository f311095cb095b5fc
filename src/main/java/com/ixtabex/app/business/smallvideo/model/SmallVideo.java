/*
 * Holds the data for one short video: id, vip and status values, cover and file names, title,
 * description, url, creation time and an attached Account. It has only getters, so callers can
 * read an instance but never change it. The short-video list and upload requests name it as their
 * result type.
 */
package com.ixtabex.app.business.smallvideo.model;

import com.ixtabex.app.business.account.model.Account;

public class SmallVideo {
    private int id;

    private int vip;

    private int status;

    private String cover;

    private String title;

    private String originalCoverName;

    private String originalVideoName;

    private String description;

    private String url;

    private long createdAt;

    private Account user;

    public int getId() {
        return id;
    }

    public int getVip() {
        return vip;
    }

    public int getStatus() {
        return status;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getOriginalCoverName() {
        return originalCoverName;
    }

    public String getOriginalVideoName() {
        return originalVideoName;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public Account getUser() {
        return user;
    }
}
