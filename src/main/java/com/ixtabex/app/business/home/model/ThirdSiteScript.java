package com.ixtabex.app.business.home.model;

import java.io.Serializable;

/**
 * A cookie a site's player needs: set as name=value for the domain.
 */
public class ThirdSiteScript implements Serializable {
    private String domain;
    private String name;
    private String value;

    public String getDomain() {
        return domain;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
