/*
 * One home-banner slide: title, picture URL, and a link type and id that say where a tap leads.
 */
package com.ixtabex.app.business.home.model;

import java.io.Serializable;

public class Carousels implements Serializable {
    private String title;
    private String picUrl;
    private String linkType;
    private String linkId;

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLinkId() {
        return linkId;
    }
}
