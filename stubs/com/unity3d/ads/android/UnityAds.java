package com.unity3d.ads.android;

import android.app.Activity;

/**
 * Stand-in for Unity Ads' video ads (the ad SDK is not served here). Once initialised, with an
 * activity to play in, a video can be shown: it plays nothing and reports itself watched to the
 * listener given to init.
 */
public class UnityAds {

    private static Activity activity;
    private static IUnityAdsListener listener;

    public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.activity = activity;
        UnityAds.listener = listener;
    }

    public static void changeActivity(Activity activity) {
        UnityAds.activity = activity;
    }

    public static boolean canShow() {
        return activity != null && listener != null;
    }

    public static boolean canShowAds() {
        return canShow();
    }

    /**
     * Reports an unskipped completed video at once, playing nothing.
     */
    public static void show() {
        listener.onVideoCompleted(null, false);
    }
}
