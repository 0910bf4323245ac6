// Stand-in for the ad SDK's UnifiedNativeAd (ads are a service that is not rebuilt here; see README).
package com.google.android.gms.ads.formats;

/** A loaded native ad. With no ad network, none is ever made. */
public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
