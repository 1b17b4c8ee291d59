/*
 * Builds one Retrofit client, lazily on the first getInstance call, and routes feed requests
 * through it. The constructor puts an OkHttp client with equal timeouts, a plain Gson converter
 * and the base URL into Retrofit. Retrofit then generates the RestInterface implementation that
 * getFeed calls asynchronously.
 */
package com.tallanor.m.interkpop.helpers.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tallanor.m.interkpop.helpers.Constant;
import com.tallanor.m.interkpop.response.FeedResponse;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestHelper {
    private static RestHelper instance = null;

    private RestInterface mInterface;

    /**
     * Builds the client only on the first call; every later call returns that same object.
     */
    public static RestHelper getInstance () {
        if (instance == null) {
            instance = new RestHelper();
        }

        return instance;
    }

    private RestHelper () {
        // Connect, read and write each wait up to REST_TIME_OUT, which is 15 seconds.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .readTimeout(Constant.REST_TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(Constant.REST_TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(Constant.REST_TIME_OUT, TimeUnit.MILLISECONDS)
                .build();

        Gson gson = new GsonBuilder()
                .create();

        // The base URL comes from the interkpop.base_url system property, else the built-in
        // default; Retrofit rejects any base URL that doesn't end in a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("interkpop.base_url", "https://demo.newsfeed.example/interkpop/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build();

        mInterface = retrofit.create(RestInterface.class);
    }

    /**
     * Queues the request without blocking; the callback later gets either the Gson-parsed
     * FeedResponse or a failure.
     */
    public void getFeed (Callback<FeedResponse> callback) {
        Call<FeedResponse> call = mInterface.getFeed();
        call.enqueue(callback);
    }
}
