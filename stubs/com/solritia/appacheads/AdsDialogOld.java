package com.solritia.appacheads;

import android.app.Activity;
import android.app.DialogFragment;

/**
 * Stand-in for the inner ads library, which is not to be had: once LoadAd has run the ad is
 * loaded, and shown it is a plain dialog.
 */
public class AdsDialogOld extends DialogFragment {

    private boolean loaded;

    public void LoadAd(String adsId, Activity activity) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
