/*
 * A top-level channel: id, name and its categories, as /video/channels returns and
 * VideoCacheManager stores it.
 */
package com.ixtabex.app.business.home.model;

import java.io.Serializable;
import java.util.List;

public class Channel implements Serializable {
    private String id;
    private String name;
    private List<Category> categories;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Category> getCategories() {
        return categories;
    }
}
