/*
 * Read-only data holder for a special: its id, name, image, abst, brief and status, the product
 * sold for it, and its videos. It has only getters, with no setter or constructor that assigns
 * these fields. It is Serializable, as is its SpecialProduct.
 */
package com.ixtabex.app.business.special.model;

import com.ixtabex.app.business.home.model.Video;

import java.io.Serializable;
import java.util.List;

public class SpecialModel implements Serializable {

    private String id;
    private String name;
    private String image;
    private String abst;
    private int status;
    private String brief;
    private SpecialProduct product;
    private List<Video> videos;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getImage() { return image; }
    public String getAbst() { return abst; }
    public int getStatus() { return status; }
    public String getBrief() { return brief; }
    public List<Video> getVideos() { return videos; }
    public SpecialProduct getProduct() { return product; }

}
