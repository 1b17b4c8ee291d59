/*
 * Initializes Hawk key-value storage once, when the application process starts.
 */
package com.tallanor.m.interkpop;

import android.app.Application;

import com.orhanobut.hawk.Hawk;

public class KPOPApplication extends Application {

    @Override public void onCreate() {
        super.onCreate();
        Hawk.init(this).build();
    }

}
