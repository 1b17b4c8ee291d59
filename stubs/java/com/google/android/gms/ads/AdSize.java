/*
 * Offers only BANNER, unlike the library, which also has other sizes and a public constructor.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads AdSize, which no registry here serves: only the banner that
 * MainActivity asks for, by its size in dp.
 */
public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
