package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener (the ad SDK is not served here).
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
