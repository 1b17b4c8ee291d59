package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads AdSize, which no registry here serves: only the banner that
 * MainActivity asks for, by its height in dp.
 */
public final class AdSize {

    public static final AdSize BANNER = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
