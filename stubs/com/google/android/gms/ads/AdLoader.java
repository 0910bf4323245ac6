// Stand-in for the ad SDK's AdLoader (ads are a service that is not rebuilt here; see README).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Asks for native ads. Every request ends unfilled: the loaded listener is never called. */
public final class AdLoader {
    private AdLoader() {
    }

    public void loadAd(AdRequest request) {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loaded) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
