/*
 * Hands out one shared MainThreadBus, made on first use with ThreadEnforcer.ANY, so Otto checks no
 * thread.
 */
package com.tallanor.m.interkpop.managers;

import com.squareup.otto.ThreadEnforcer;

public class BusProvider {
    private static MainThreadBus mBus = null;

    private BusProvider() {

    }

    public static MainThreadBus getDefault () {
        if (mBus == null) {
            mBus = new MainThreadBus(ThreadEnforcer.ANY);
        }
        return mBus;
    }
}
