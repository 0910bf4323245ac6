// Stand-in for the ad SDK's UnifiedNativeAdView (ads are a service that is not rebuilt here; see README).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** The view that holds a native ad's parts. */
public class UnifiedNativeAdView extends FrameLayout {
    private View headlineView;
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setNativeAd(UnifiedNativeAd ad) {
        nativeAd = ad;
    }
}
