package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request (the ad SDK is not served here).
 */
public class AdRequest {

    public static class Builder {

        /**
         * Ignores the device id, which the real builder records.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
