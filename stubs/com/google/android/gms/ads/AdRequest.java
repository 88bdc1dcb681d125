/*
 * Stand-in for the ad request. Ads are a service that can't be had here: the builder takes the
 * test device ids and the request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
