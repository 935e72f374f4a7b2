/*
 * Puts ads on the host activity: a banner is loaded into the view with id adVi, and an
 * interstitial is requested at once and requested again after each close. The constructor casts
 * its context to Activity, so it must get an Activity whose content view already holds that
 * banner. showInterstitial does nothing until a request has finished loading, and closing the
 * interstitial clears MainActivity.isShowing, which onPause reads.
 */
package com.solritia.helmetvirtualsimulator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class GoogleAd extends Application {

    public InterstitialAd interstitial;
    Activity activity;

    public GoogleAd(Context context) {
        // The cast throws ClassCastException for a context that is not an Activity.
        activity = (Activity) context;
        initInterstitial(context);
        initBanner(context);
    }

    /**
     * Display banner ad on main screen
     */
    private void initBanner(Context context) {
        // findViewById returns null until the activity's layout is set, so this must run after
        // setContentView.
        AdView mAdView = activity.findViewById(R.id.adVi);
        AdRequest.Builder adRequestBannerBuilder = new AdRequest.Builder();
        adRequestBannerBuilder.addTestDevice(context.getString(R.string.tester_id));
        AdRequest adRequestBanner = adRequestBannerBuilder.build();
        mAdView.loadAd(adRequestBanner);
    }

    /**
     * Prepare interstitial ad and reload it after each close
     */
    private void initInterstitial(Context context) {
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(context.getString(R.string.banner_inter));

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice(context.getString(R.string.tester_id));
        final AdRequest adRequest = adRequestBuilder.build();

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A shown interstitial cannot be shown again, so a new request is started on every
                // close.
                interstitial.loadAd(adRequest);
                // Lets MainActivity.onPause tear down the viewer again now that the ad is gone.
                MainActivity.isShowing = false;
            }
        });
        interstitial.loadAd(adRequest);
    }

    /**
     * Show interstitial ad function.
     */
    public void showInterstitial() {
        if (interstitial != null) {
            // An ad still loading or failed is skipped without retry; the next call tries again.
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }
}
