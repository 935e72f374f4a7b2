package com.solritia.helmetvirtualsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        MainActivity.actionCounter = 0;
        MainActivity.isInnerAds = false;
        MainActivity.isShowing = false;
        ImageViewer.isTabletModeDetermined = false;
        ImageViewer.isTabletMode = false;
        start();
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private int lockIcons(int lockLayoutId) {
        ViewGroup layout = (ViewGroup) view(lockLayoutId);
        return layout.getChildCount() == 1 && layout.getChildAt(0) instanceof LockView ? 1 : 0;
    }

    private int lockLayout(int location) {
        return activity.getResources().getIdentifier("lock_layout_" + location, "id", activity.getPackageName());
    }

    @Test
    public void startsOnTheMenuWithLocksOnTheTenLockableLocations() {
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, view(R.id.bg_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.menu).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.tabHost).getVisibility());
        assertTrue(activity.googleAd.interstitial.isLoaded());
        assertTrue(activity.dial.isLoaded());
        int locks = 0;
        for (int location = 1; location <= 12; location++) {
            if (location == 1 || location == 7) {
                assertEquals(0, lockLayout(location));
            } else {
                assertEquals(1, lockIcons(lockLayout(location)));
            }
        }
    }
}
