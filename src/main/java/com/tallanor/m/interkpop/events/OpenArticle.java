/*
 * Bus event carrying one article, which the activity shows in a new fragment.
 */
package com.tallanor.m.interkpop.events;

import com.tallanor.m.interkpop.response.Article;

public class OpenArticle {

    private Article article;

    public OpenArticle(Article article) {
        this.article = article;
    }

    public Article getArticle() {
        return article;
    }
}
