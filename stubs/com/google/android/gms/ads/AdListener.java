// Stand-in for the ad SDK's AdListener (ads are a service that is not rebuilt here; see README).
package com.google.android.gms.ads;

/** Callbacks of an ad's life. With no ad network, no ad is shown and none closes. */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
