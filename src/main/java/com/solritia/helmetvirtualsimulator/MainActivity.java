/*
 * Runs the app screen: a menu, a two-tab list of locations and a full-screen ImageViewer with a
 * back button over it. The start button swaps the menu for the tabs; a location click goes to
 * showLocation, which shows the unlock dialog for a locked location or builds a new viewer in
 * viewerLayout. Unlock state lives in DataKeeper under the lock layout id as a string, and a
 * finished Unity video writes "true" for the location picked last. Every click and back press
 * counts in actionCounter, and showMixInterstitial shows a Google or in-house ad once the counter
 * passes 2.
 */
package com.solritia.helmetvirtualsimulator;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.solritia.appacheads.AdsDialogOld;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

public class MainActivity extends AppCompatActivity implements IUnityAdsListener, View.OnClickListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    TabHost tabHost;
    private ImageViewer imageViewer;
    private RelativeLayout viewerLayout;
    public GoogleAd googleAd;
    AdsDialogOld dial;
    static int actionCounter = 0;
    static boolean isInnerAds;
    static boolean isShowing;
    int currentLockLayoutId;

    ButtonView back;
    private DataKeeper dataKeeper;

    Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        viewerLayout = findViewById(R.id.viewer);
        // initAd must follow setContentView because GoogleAd looks up the banner view in this
        // layout.
        initAd();
        initTabs();
        initListeners();
        initDataKeeper();
        initDialog();
    }

    private void initDialog() {
        dialog = new Dialog();
        dialog.setActivity(this);
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, dialog.getTheme());
        // The second call replaces the style set by the first, so STYLE_NO_TITLE is the one kept.
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, dialog.getTheme());
    }

    private void initListeners() {
        findViewById(R.id.button_start).setOnClickListener(this);
        findViewById(R.id.button_more).setOnClickListener(this);
        findViewById(R.id.location1).setOnClickListener(this);
        findViewById(R.id.location2).setOnClickListener(this);
        findViewById(R.id.location3).setOnClickListener(this);
        findViewById(R.id.location4).setOnClickListener(this);
        findViewById(R.id.location5).setOnClickListener(this);
        findViewById(R.id.location6).setOnClickListener(this);
        findViewById(R.id.location7).setOnClickListener(this);
        findViewById(R.id.location8).setOnClickListener(this);
        findViewById(R.id.location9).setOnClickListener(this);
        findViewById(R.id.location10).setOnClickListener(this);
        findViewById(R.id.location11).setOnClickListener(this);
        findViewById(R.id.location12).setOnClickListener(this);
    }

    private void initDataKeeper() {
        dataKeeper = new DataKeeper(this);
        // location1 and location7 have no lock layout; showLocation receives 0 for them and never
        // locks them.
        int[] ids = {R.id.lock_layout_2, R.id.lock_layout_3, R.id.lock_layout_4, R.id.lock_layout_5,
                R.id.lock_layout_6, R.id.lock_layout_8, R.id.lock_layout_9, R.id.lock_layout_10,
                R.id.lock_layout_11, R.id.lock_layout_12};

        for (int i = 0; i < ids.length; i++) {
            // An empty stored value means the location was never unlocked, so a lock icon is laid
            // over its entry.
            if (dataKeeper.loadText(String.valueOf(ids[i])).equals("")) {
                ((RelativeLayout) findViewById(ids[i])).addView(new LockView(this));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause can come before any location has been opened.
        if (imageViewer == null) return;
        if (imageViewer.getImageViewerThread().isRunning()) {
            // While a Google interstitial is on screen the activity is paused by it; skipping
            // teardown keeps the viewer alive to return to after the ad.
            if (!isShowing) {
                imageViewer.stopSimulation();
                imageViewer.getBigImage().unload();
                // Removing the viewer destroys its surface, and ImageViewer.surfaceDestroyed then
                // joins the render thread.
                viewerLayout.removeAllViews();
            }
        }
    }

    private void initAd() {
        googleAd = new GoogleAd(this);
        // This activity is passed as the Unity listener, so onVideoCompleted below runs when a
        // video ends.
        UnityAds.init(this, getString(R.string.unity_id), this);
        UnityAds.changeActivity(this);

        dial = new AdsDialogOld();
        dial.LoadAd("YOUR_ADS_ID", this);
    }

    /**
     * Display Inner and Google ads using "action counter"
     */
    void showMixInterstitial(boolean isOnBack) {
        // Example: start button (1), a free location (2), back (3) shows an ad and resets the
        // counter. Counts taken by actions that do not call this method still add up toward the
        // next call.
        if (actionCounter > 2) {
            actionCounter = 0;
            // The in-house ad is offered only on back presses and only after a Google turn, since
            // isInnerAds starts false; a miss falls through to Google.
            if (isOnBack && isInnerAds && dial.isLoaded()) {
                dial.show(getFragmentManager(), "tag");
                isInnerAds = false;
                Log.e(TAG, "show inner");
            } else {
                // Set before show so onPause, called when the ad covers the activity, leaves the
                // viewer running.
                isShowing = true;
                googleAd.showInterstitial();
                isInnerAds = true;
                Log.e(TAG, "show google");
            }
        }
    }

    /**
     * Display Unity video ads
     */
    public void showUnityAd() {
        // Both checks must pass; otherwise the user gets a short toast instead of a video.
        if (UnityAds.canShow() && UnityAds.canShowAds()) {
            UnityAds.show();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.not_download), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Generate locations list
     */
    private void initTabs() {
        tabHost = findViewById(R.id.tabHost);
        tabHost.setup();
        // Tab1 (City)
        TabHost.TabSpec tabSpec = tabHost.newTabSpec("tag1");

        tabSpec.setIndicator(getResources().getString(R.string.city));
        tabSpec.setContent(R.id.tabContent1);
        tabHost.addTab(tabSpec);
        // Tab2 (Nature)
        tabSpec = tabHost.newTabSpec("tag2");
        tabSpec.setIndicator(getResources().getString(R.string.nature));
        tabSpec.setContent(R.id.tabContent2);
        tabHost.addTab(tabSpec);

        // set tabs settings
        final int totalTabs = tabHost.getTabWidget().getChildCount();
        // Every tab indicator gets the same selector background.
        for (int index = 0; index < totalTabs; ++index) {
            tabHost.getTabWidget().getChildAt(index).setBackgroundResource(R.drawable.tab_icon_selector);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Counted even when the press ends up leaving the activity.
            actionCounter++;
            // Three states in order: a running viewer is closed, an open location list returns to
            // the menu, anything else uses the default back handling.
            if (imageViewer != null && imageViewer.getImageViewerThread().isRunning()) {
                showMixInterstitial(true);
                imageViewer.stopSimulation();
                imageViewer.getBigImage().unload();
                viewerLayout.removeAllViews();
            } else if (findViewById(R.id.menu).getVisibility() == View.INVISIBLE && findViewById(R.id.tabHost).getVisibility() == View.VISIBLE) {
                showMixInterstitial(true);
                findViewById(R.id.bg_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.menu).setVisibility(View.VISIBLE);
                findViewById(R.id.tabHost).setVisibility(View.INVISIBLE);
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handle Unity video ad events
     */
    @Override
    public void onFetchCompleted() {
    }

    @Override
    public void onFetchFailed() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onVideoStarted() {
    }

    @Override
    public void onVideoCompleted(String placementId, boolean skipped) {
        // currentLockLayoutId was set by showLocation just before the unlock dialog; the skipped
        // flag is not checked, so any finished video unlocks it.
        dataKeeper.saveText(String.valueOf(currentLockLayoutId), "true");
        ((RelativeLayout) findViewById(currentLockLayoutId)).removeAllViews();
    }

    /**
     * Handle clicks on on-screen elements
     */
    @Override
    public void onClick(View v) {
        actionCounter++;
        switch (v.getId()) {
            case R.id.button_start: {
                showMixInterstitial(false);

                // open Locations
                findViewById(R.id.menu).setVisibility(View.INVISIBLE);
                findViewById(R.id.bg_layout).setVisibility(View.INVISIBLE);
                findViewById(R.id.tabHost).setVisibility(View.VISIBLE);
            }
            break;

            case R.id.button_more: {
                try {
                    // The market scheme opens the store app; when no app handles it the web page
                    // is opened instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:SampleDev")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=SampleDev")));
                }
            }
            break;

            case R.id.location1: {
                // 0 marks a location with no lock.
                showLocation(0, R.drawable.york);
            }
            break;

            case R.id.location2: {
                showLocation(R.id.lock_layout_2, R.drawable.london);
            }
            break;

            case R.id.location3: {
                showLocation(R.id.lock_layout_3, R.drawable.dubai);
            }
            break;

            case R.id.location4: {
                showLocation(R.id.lock_layout_4, R.drawable.dresden);
            }
            break;

            case R.id.location5: {
                showLocation(R.id.lock_layout_5, R.drawable.beijing);
            }
            break;

            case R.id.location6: {
                showLocation(R.id.lock_layout_6, R.drawable.bern);
            }
            break;

            case R.id.location7: {
                showLocation(0, R.drawable.forest);
            }
            break;

            case R.id.location8: {
                showLocation(R.id.lock_layout_8, R.drawable.mountains);
            }
            break;

            case R.id.location9: {
                showLocation(R.id.lock_layout_9, R.drawable.sunflowers);
            }
            break;

            case R.id.location10: {
                showLocation(R.id.lock_layout_10, R.drawable.jungle);
            }
            break;

            case R.id.location11: {
                showLocation(R.id.lock_layout_11, R.drawable.winter);
            }
            break;

            case R.id.location12: {
                showLocation(R.id.lock_layout_12, R.drawable.coast);
            }
            break;
        }
    }

    /**
     * Display selected location with a back button, or the unlock dialog if the location is still locked
     */
    private void showLocation(int layoutId, int resId) {
        if (layoutId != 0) {
            // Only the exact value "true" counts as unlocked here.
            if (!dataKeeper.loadText(String.valueOf(layoutId)).equals("true")) {
                currentLockLayoutId = layoutId;
                dialog.show(getFragmentManager(), "dialog");
                return;
            }
        }
        showMixInterstitial(false);

        // A new viewer is built for each visit because its render thread can be started only once.
        imageViewer = new ImageViewer(this);
        // The new view has not been laid out, so both sizes are 0 and the image starts centered at
        // the origin; the clamping in ImageViewer.update moves it onto the screen on the first
        // frame.
        imageViewer.setBigImage(new BigImage(BitmapFactory.decodeResource(getResources(), resId),
                imageViewer.getWidth() / 2, imageViewer.getHeight() / 2));
        // Started before the view is attached; until the surface exists the render loop catches
        // the failure and tries again.
        imageViewer.startSimulation();
        viewerLayout.addView(imageViewer);

        back = new ButtonView(MainActivity.this);
        back.setPadding(40, 40, 0, 0);
        back.setBitmap(R.mipmap.button_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed so the button counts toward ads and tears down the
                // viewer like the hardware key.
                onBackPressed();
            }
        });

        // Added after the viewer, so the RelativeLayout draws the button on top of it.
        viewerLayout.addView(back);
    }
}
