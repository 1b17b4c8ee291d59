/*
 * Maps the top-level feed JSON, whose "data" array becomes the article list; the list stays null
 * if that key is missing.
 */
package com.tallanor.m.interkpop.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedResponse {
    @SerializedName("data")
    private List<Article> mList;

    public List<Article> getArticleList() {
        return mList;
    }
}
