/*
 * Builds empty requests, unlike the library, whose requests carry the keywords added.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads AdRequest, which no registry here serves. Ads are not
 * rebuilt, so its builder takes the targeting keywords and keeps none.
 */
public final class AdRequest {

    public static final class Builder {

        public Builder addKeyword(String keyword) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
