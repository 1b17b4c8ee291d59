/*
 * Delivers Otto events on the main thread; registration and the ThreadEnforcer passed in stay the
 * base Bus's.
 */
package com.tallanor.m.interkpop.managers;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * A Bus that delivers every event on the main thread: a post from another thread, such as a
 * network callback, is handed to the main looper.
 */
public class MainThreadBus extends Bus {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public MainThreadBus(ThreadEnforcer enforcer) {
        super(enforcer);
    }

    @Override public void post(final Object event) {
        // On the main thread, delivery happens before post returns; from any other thread it waits
        // until the main looper runs the queued task.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mHandler.post(new Runnable() {
                @Override public void run() {
                    MainThreadBus.super.post(event);
                }
            });
        }
    }
}
