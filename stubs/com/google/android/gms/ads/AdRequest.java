package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads request, which no registry here serves.
 */
public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
