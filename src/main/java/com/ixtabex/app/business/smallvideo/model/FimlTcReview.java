package com.ixtabex.app.business.smallvideo.model;

import com.ixtabex.app.business.account.model.Account;

import java.io.Serializable;

/**
 * A film or TV review; status 0 waits for review, createdAt is in ms.
 */
public class FimlTcReview implements Serializable {
    private int id;

    private String title;

    private String content;

    /**
     * Address of the review's picture, empty when it has none.
     */
    private String picContent;

    private int status;

    private long createdAt;

    /**
     * Author's account; it may be null when the response omits it.
     */
    private Account user;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPicContent() {
        return picContent;
    }

    public int getStatus() {
        return status;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public Account getUser() {
        return user;
    }
}
