// Stand-in for the ad SDK's AdRequest (ads are a service that is not rebuilt here; see README).
package com.google.android.gms.ads;

/** A request for an ad. There is no ad network: every request ends unfilled. */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
