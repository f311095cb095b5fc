package com.ixtabex.app.business.smallvideo.model;

/**
 * A video on the device (from the media store): title, path, duration in ms and size in bytes.
 */
public class Mp4Info {

    /**
     * Limits of a short video: at most 3 minutes and 50 MB.
     */
    public static final int MAX_DURATION = 3 * 60 * 1000;
    public static final long MAX_SIZE = 50L * 1024 * 1024;

    private String title;
    private String path;
    private int duration;
    private long size;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Too long or too large for a short video.
     */
    public boolean isOverLimit() {
        return duration > MAX_DURATION || size > MAX_SIZE;
    }

    @Override
    public String toString() {
        return "Mp4Info{title=" + title + ", path=" + path + ", duration=" + duration + ", size=" + size + "}";
    }
}
