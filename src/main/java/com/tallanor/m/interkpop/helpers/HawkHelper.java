/*
 * Saves the article list in Hawk as one JSON string under a fixed key and reads it back into
 * Article objects. The class is reached through a singleton created on first use. getArticles
 * returns a new empty list when nothing is stored under the key.
 */
package com.tallanor.m.interkpop.helpers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.tallanor.m.interkpop.response.Article;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HawkHelper {

    private static HawkHelper instance;

    private static final String L_ARTICLES = "articles";

    private HawkHelper() {
    }

    public static HawkHelper getInstance() {
        if (instance == null) instance = new HawkHelper();
        return instance;
    }

    public void saveArticles(List<Article> list) {
        Hawk.put(L_ARTICLES, GsonHelper.toJson(list));
    }

    public List<Article> getArticles() {
        List<Article> list;
        String json = Hawk.get(L_ARTICLES);
        if (json == null) {
            list = new ArrayList<>();
        } else {
            Gson gson = GsonHelper.getGson();
            // The TypeToken subclass keeps the List<Article> element type so Gson builds Article
            // objects.
            Type listType = new TypeToken<List<Article>>(){}.getType();
            list = gson.fromJson(json, listType);
        }
        return list;
    }
}
