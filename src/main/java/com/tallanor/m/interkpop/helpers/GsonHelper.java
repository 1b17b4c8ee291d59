/*
 * Builds a new default Gson on every call; toJson serializes any object with it.
 */
package com.tallanor.m.interkpop.helpers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHelper {

    public static Gson getGson() {
        return new GsonBuilder()
                .create();
    }

    public static String toJson(Object obj) {
        return getGson().toJson(obj);
    }
}
