/*
 * A news entry filled through setters. Only title and type can be read back through getters.
 */
package com.garneren.lib.workspace.bean;

/**
 * One news item of the home page's scrolling news.
 */
public class NewsItem {

    private String id;
    private String title;
    private String summary;
    private String source;
    private String date;
    private String titlePicture;
    /**
     * Stays 0 until setType is called.
     */
    private int type;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTitlePicture(String titlePicture) {
        this.titlePicture = titlePicture;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
