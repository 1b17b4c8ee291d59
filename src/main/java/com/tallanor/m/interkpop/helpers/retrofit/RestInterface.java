/*
 * Declares the feed request: a POST to a fixed relative path with query parameters, whose JSON
 * reply becomes a FeedResponse.
 */
package com.tallanor.m.interkpop.helpers.retrofit;

import com.tallanor.m.interkpop.response.FeedResponse;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RestInterface {
    @Headers("Content-Type: application/json")
    @POST("kpop-3-2.php?os=Android&a=list")
    Call<FeedResponse> getFeed();
}
