// Stand-in for the ad SDK's InterstitialAd (ads are a service that is not rebuilt here; see README).
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad. Every load ends unfilled, so it is never loaded and show() shows nothing. */
public final class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
