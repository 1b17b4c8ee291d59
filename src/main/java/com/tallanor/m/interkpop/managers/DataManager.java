/*
 * Fetches the article feed through RestHelper and reports it on the bus. Every call ends in
 * exactly one GotFeedEvent, which carries either the answer's list or, after any failure, the list
 * HawkHelper saved last. A failure posts a NetworkErrorEvent just before that GotFeedEvent.
 */
package com.tallanor.m.interkpop.managers;

import com.tallanor.m.interkpop.events.GotFeedEvent;
import com.tallanor.m.interkpop.events.NetworkErrorEvent;
import com.tallanor.m.interkpop.helpers.Constant;
import com.tallanor.m.interkpop.helpers.HawkHelper;
import com.tallanor.m.interkpop.helpers.retrofit.RestHelper;
import com.tallanor.m.interkpop.response.Article;
import com.tallanor.m.interkpop.response.FeedResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lazily created singleton that fetches the feed and posts the result on the bus.
 */
public class DataManager {

    private static DataManager instance;

    private DataManager() {
    }

    public static DataManager getInstance() {
        // Created on the first call; every later call returns the same object.
        if (instance == null) instance = new DataManager();
        return instance;
    }

    /**
     * Saves and posts the fetched articles; the list is null when the answer has no "data". On a
     * failure it posts NetworkErrorEvent and the articles saved last.
     */
    public void getFeed() {
        RestHelper.getInstance().getFeed(new Callback<FeedResponse>() {
            @Override public void onResponse(Call<FeedResponse> call, Response<FeedResponse> response) {
                // An HTTP error status or an empty body also goes down the failure path, with a
                // null Throwable, so it too posts the error and the saved list.
                if (!response.isSuccessful() || response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                List<Article> list = response.body().getArticleList();
                // A null list is not saved, so the previous articles stay cached for later
                // failures.
                if (list != null) {
                    HawkHelper.getInstance().saveArticles(list);
                }
                BusProvider.getDefault().post(new GotFeedEvent(list));
            }

            @Override public void onFailure(Call<FeedResponse> call, Throwable t) {
                BusProvider.getDefault().post(new NetworkErrorEvent(Constant.REQ_FEED));
                BusProvider.getDefault().post(new GotFeedEvent(HawkHelper.getInstance().getArticles()));
            }
        });
    }
}
