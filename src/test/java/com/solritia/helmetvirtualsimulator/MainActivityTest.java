package com.solritia.helmetvirtualsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import android.widget.TabWidget;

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

    private void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private ImageViewer viewer() {
        ViewGroup layout = (ViewGroup) view(R.id.viewer);
        return layout.getChildCount() == 0 ? null : (ImageViewer) layout.getChildAt(0);
    }

    @Test
    public void startShowsTheTwoTabsOfLocations() {
        click(R.id.button_start);
        assertEquals(View.INVISIBLE, view(R.id.menu).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.bg_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tabHost).getVisibility());
        TabWidget tabs = activity.tabHost.getTabWidget();
        assertEquals(2, tabs.getTabCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(R.drawable.tab_icon_selector, shadowOf(tabs.getChildTabViewAt(i).getBackground()).getCreatedFromResId());
        }
        tabs.getChildTabViewAt(1).performClick();
        idle();
        assertEquals(View.VISIBLE, view(R.id.tabContent2).getVisibility());
        assertEquals(View.GONE, view(R.id.tabContent1).getVisibility());
    }

    @Test
    public void backClosesTheViewerThenTheListThenTheApp() throws Exception {
        click(R.id.button_start);
        click(R.id.location1);
        ImageViewer viewer = viewer();
        assertTrue(viewer.getImageViewerThread().isRunning());
        back();
        viewer.getImageViewerThread().join(2000);
        assertFalse(viewer.getImageViewerThread().isAlive());
        assertEquals(null, viewer());
        assertEquals(View.VISIBLE, view(R.id.tabHost).getVisibility());
        back();
        assertEquals(View.VISIBLE, view(R.id.menu).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.tabHost).getVisibility());
        back();
        assertTrue(activity.isFinishing());
    }
}
