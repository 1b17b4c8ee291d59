/*
 * Holds one feed item as Gson maps it from JSON, so the SerializedName keys, not the field names,
 * must match the server's keys. Fields the JSON lacks keep Java defaults: null strings, zero
 * numbers and false flags. Only getters are exposed, so values can't be changed after parsing.
 */
package com.tallanor.m.interkpop.response;

import com.google.gson.annotations.SerializedName;

public class Article {
    @SerializedName("newsId")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("source")
    private String source;

    @SerializedName("sourcelabel")
    private String sourceLabel;

    @SerializedName("featured_image")
    private String featuredImageUrl;

    @SerializedName("thumbnail")
    private String thumbnailUrl;

    @SerializedName("thumbnailwidth")
    private int thumbnailWidth;

    /**
     * Decides whether ArticleAdapter shows the "Video" label.
     */
    @SerializedName("hasVideo")
    private boolean hasVideo;

    @SerializedName("hasGallery")
    private boolean hasGallery;

    @SerializedName("link")
    private String url;

    /**
     * ArticleAdapter passes this straight to new Date, so it is read as milliseconds since the
     * epoch.
     */
    @SerializedName("time")
    private long time;

    @SerializedName("content")
    private String content;

    public boolean isHasVideo() {
        return hasVideo;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getSourceLabel() {
        return sourceLabel;
    }

    public String getFeaturedImageUrl() {
        return featuredImageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public String getUrl() {
        return url;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public boolean isHasGallery() {
        return hasGallery;
    }
}
