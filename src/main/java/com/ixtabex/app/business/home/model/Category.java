/*
 * A category within a channel, identified by id and shown by name.
 */
package com.ixtabex.app.business.home.model;

import java.io.Serializable;

public class Category implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
