package com.renrano.allvideodownloadinstant.model;

/** A site of the home grid: its name, its start URL and its icon. */
public class SiteItem {

    private String name;
    private String url;
    private int iconRes;

    /**
     * Fields are set only here and have no setters, so an item never changes.
     */
    public SiteItem(String name, String url, int iconRes) {
        this.name = name;
        this.url = url;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getIconRes() {
        return iconRes;
    }
}
