package com.ixtabex.app.business.splash.model;

import com.ixtabex.app.business.home.model.ThirdSiteScript;

import java.io.Serializable;
import java.util.List;

/**
 * How a site's videos play: links followed only when they match regex, the user agent, a script
 * run when the page finishes, whether the page source is fetched first, and the cookies to set.
 */
public class SitePlayMethod implements Serializable {
    private String regex;
    private String ua;
    private String js;
    private boolean fetchHtml;
    private List<ThirdSiteScript> cookies;

    public String getRegex() {
        return regex;
    }

    public String getUa() {
        return ua;
    }

    public String getJs() {
        return js;
    }

    public boolean isFetchHtml() {
        return fetchHtml;
    }

    public List<ThirdSiteScript> getCookies() {
        return cookies;
    }
}
