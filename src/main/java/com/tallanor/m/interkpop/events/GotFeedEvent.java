/*
 * Bus event carrying a fetched article list; the activity ignores it if the list is null.
 */
package com.tallanor.m.interkpop.events;

import com.tallanor.m.interkpop.response.Article;

import java.util.List;

public class GotFeedEvent {

    private List<Article> articleList;

    public GotFeedEvent(List<Article> list) {
        articleList = list;
    }

    public List<Article> getArticleList() {
        return articleList;
    }

}
