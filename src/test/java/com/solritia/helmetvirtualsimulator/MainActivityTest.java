/*
 * Drives MainActivity under Robolectric through the menu, the two tabs of locations, the panning
 * viewer, the video dialog that unlocks locked locations, and the Google and inner ads shown
 * between actions. Each test resets the static action counter, ad flags and tablet flags, then
 * builds a fresh activity. The helpers click and then idle the main looper, so posted work such as
 * dialog transactions and an ad's close callback runs before the asserts. Unlocks are stored
 * through DataKeeper, so calling start again shows whether they last.
 */
package com.solritia.helmetvirtualsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TabWidget;

import com.solritia.appacheads.AdsDialogOld;
import com.unity3d.ads.android.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // These statics outlive any activity, so without this reset one test's action count or ad
        // turn would shift when ads appear in the next.
        MainActivity.actionCounter = 0;
        MainActivity.isInnerAds = false;
        MainActivity.isShowing = false;
        ImageViewer.isTabletModeDetermined = false;
        ImageViewer.isTabletMode = false;
        start();
    }

    private void start() {
        // setup runs create, start and resume, so the activity is on screen; calling start again
        // mid-test gives a new activity over the same stored data.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private void back() {
        // Sends both halves of a back key press through the activity's own key dispatch.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private ImageViewer viewer() {
        ViewGroup layout = (ViewGroup) view(R.id.viewer);
        // While the viewer is open it is the layout's first child; once it is closed the layout is
        // empty and this returns null.
        return layout.getChildCount() == 0 ? null : (ImageViewer) layout.getChildAt(0);
    }

    private void closes(ImageViewer viewer) throws InterruptedException {
        // Waits up to two seconds for the drawing thread to stop, then checks that it did and that
        // the viewer left the layout.
        viewer.getImageViewerThread().join(2000);
        assertFalse(viewer.getImageViewerThread().isAlive());
        assertNull(viewer());
    }

    private void touch(View target, int action, float x, float y) {
        target.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void tilt(SensorManager sensors, Sensor orientation, float roll) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[]{0, 0, roll}).build());
    }

    private int lockIcons(View view) {
        // A lock icon counts as one and its insides are not searched; any other view group adds up
        // its children's counts.
        if (view instanceof LockView) return 1;
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += lockIcons(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    private int lockIcons(int lockLayoutId) {
        return lockIcons(view(lockLayoutId));
    }

    @Test
    public void startsOnTheMenuWithLocksOnTheTenLockableLocations() {
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, view(R.id.bg_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.menu).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.tabHost).getVisibility());
        // Both kinds of ad are loaded from the start, so the first ad action finds one ready.
        assertTrue(activity.googleAd.interstitial.isLoaded());
        assertTrue(activity.dial.isLoaded());
        // Locations 1 and 7 have no lock layout here, and the whole-window count of 10 confirms
        // that they carry no lock.
        int[] lockable = {R.id.lock_layout_2, R.id.lock_layout_3, R.id.lock_layout_4, R.id.lock_layout_5,
                R.id.lock_layout_6, R.id.lock_layout_8, R.id.lock_layout_9, R.id.lock_layout_10,
                R.id.lock_layout_11, R.id.lock_layout_12};
        for (int id : lockable) {
            assertEquals(1, lockIcons(id));
        }
        assertEquals(10, lockIcons(activity.getWindow().getDecorView()));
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
        // Picking the second tab shows its content and removes the first tab's content from
        // layout.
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
        // Back works from the inside out: the viewer first, then the tabs back to the menu, then
        // the activity finishes.
        back();
        closes(viewer);
        assertEquals(View.VISIBLE, view(R.id.tabHost).getVisibility());
        back();
        assertEquals(View.VISIBLE, view(R.id.menu).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.tabHost).getVisibility());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreAppsOpensTheStoreOrElseTheWebPage() {
        click(R.id.button_more);
        // The store intent is started without first checking that anything can handle it.
        assertEquals("market://search?q=pub:SampleDev", shadowOf(activity).getNextStartedActivity().getDataString());

        // From here only intents with a registered handler can start, and only the web page has
        // one, so the second click must fall back to it.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=SampleDev"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        click(R.id.button_more);
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aFreeLocationOpensTheViewerThatPansByDragAndTilt() throws Exception {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        click(R.id.button_start);
        click(R.id.location1);
        ImageViewer viewer = viewer();
        View back = ((ViewGroup) view(R.id.viewer)).getChildAt(1);
        assertTrue(back instanceof ButtonView);
        // Gives the drawing thread time to run before the picture's position is read.
        Thread.sleep(200);

        BigImage image = viewer.getBigImage();
        float x = image.getX();
        float y = image.getY();
        touch(viewer, MotionEvent.ACTION_DOWN, x, y);
        // A drag of (-30, -20) moves the picture by exactly that amount.
        touch(viewer, MotionEvent.ACTION_MOVE, x - 30, y - 20);
        touch(viewer, MotionEvent.ACTION_UP, x - 30, y - 20);
        assertEquals(x - 30, image.getX(), 0);
        assertEquals(y - 20, image.getY(), 0);

        // The first reading sets the origin. After a roll of 2 and a pause for the drawing thread,
        // x has moved left of the dragged spot, while y stays put because pitch never changed.
        tilt(sensors, orientation, 0);
        tilt(sensors, orientation, 2);
        Thread.sleep(150);
        tilt(sensors, orientation, 2);
        assertTrue(image.getX() < x - 30);
        assertEquals(y - 20, image.getY(), 0);

        back.performClick();
        closes(viewer);
    }

    @Test
    public void aLockedLocationUnlocksByAVideoForGood() throws Exception {
        click(R.id.button_start);
        click(R.id.location2);
        // A locked location opens the dialog and no viewer.
        assertNull(viewer());
        assertTrue(activity.dialog.isAdded());
        // Watching a completed video removes location 2's lock at once and opens the location on
        // the next click.
        activity.dialog.getView().findViewById(R.id.button_watch).performClick();
        idle();
        assertFalse(activity.dialog.isAdded());
        assertEquals(0, lockIcons(R.id.lock_layout_2));
        click(R.id.location2);
        ImageViewer viewer = viewer();
        assertTrue(viewer.getImageViewerThread().isRunning());
        back();
        closes(viewer);

        // A rebuilt activity reads the stored state back: location 2 stays unlocked and location 3
        // is still locked.
        start();
        assertEquals(0, lockIcons(R.id.lock_layout_2));
        assertEquals(1, lockIcons(R.id.lock_layout_3));
    }

    @Test
    public void onlyAWatchedVideoOrTheStoredTrueUnlocks() {
        // The stored "yes" does not count as an unlock, so location 4 still asks for a video.
        new DataKeeper(activity).saveText(String.valueOf(R.id.lock_layout_4), "yes");
        start();
        click(R.id.location4);
        assertTrue(activity.dialog.isAdded());
        activity.dialog.getView().findViewById(R.id.button_cancel).performClick();
        idle();
        assertFalse(activity.dialog.isAdded());

        // With no activity to play in, the video cannot be shown: the app toasts not_download,
        // keeps the lock and stores nothing, so loadText gives an empty string.
        UnityAds.changeActivity(null);
        click(R.id.location3);
        activity.dialog.getView().findViewById(R.id.button_watch).performClick();
        idle();
        assertEquals(activity.getString(R.string.not_download), ShadowToast.getTextOfLatestToast());
        assertEquals(1, lockIcons(R.id.lock_layout_3));
        assertEquals("", new DataKeeper(activity).loadText(String.valueOf(R.id.lock_layout_3)));
    }

    @Test
    public void everyThirdActionShowsAGoogleAdThatIsReloadedWhenClosed() {
        // Start is action 1 and back is action 2, so no ad is shown and the interstitial stays
        // loaded.
        click(R.id.button_start);
        back();
        assertTrue(activity.googleAd.interstitial.isLoaded());
        // Action 3 shows the ad. There is no idle here, so the state is read before the close
        // callback runs; once idle runs it, the flag clears and a new ad is loaded.
        view(R.id.button_start).performClick();
        assertTrue(MainActivity.isShowing);
        assertFalse(activity.googleAd.interstitial.isLoaded());
        idle();
        assertFalse(MainActivity.isShowing);
        assertTrue(activity.googleAd.interstitial.isLoaded());
    }

    @Test
    public void innerAdsTakeTurnsWithGoogleOnlyOnBackAndOnlyWhenLoaded() throws Exception {
        click(R.id.button_start);
        back();
        click(R.id.button_start);
        // Action 3 showed Google's ad and handed the next turn to the inner ads.
        assertTrue(MainActivity.isInnerAds);

        click(R.id.location7);
        back();
        // Action 6 is a click, not a back, so the inner ad waits and keeps its turn.
        click(R.id.location7);
        assertFalse(activity.dial.isAdded());
        assertTrue(MainActivity.isInnerAds);

        back();
        click(R.id.location7);
        ImageViewer viewer = viewer();
        // Action 9 is a back, so the inner dialog shows and the turn passes back to Google.
        back();
        idle();
        closes(viewer);
        assertTrue(activity.dial.isAdded());
        assertFalse(MainActivity.isInnerAds);

        activity.dial.dismiss();
        // A fresh dialog on which LoadAd never ran is not loaded, so at action 12, a back,
        // Google's ad is shown in its place.
        activity.dial = new AdsDialogOld();
        MainActivity.isInnerAds = true;
        back();
        click(R.id.button_start);
        back();
        assertTrue(MainActivity.isShowing);
        idle();
        assertFalse(activity.dial.isAdded());
    }

    @Test
    public void leavingTheAppClosesTheViewerUnlessAGoogleAdIsUp() throws Exception {
        click(R.id.button_start);
        click(R.id.button_more);
        // Action 3 shows Google's ad; with no idle its close callback has not yet run, so pausing
        // leaves the viewer open.
        view(R.id.location1).performClick();
        ImageViewer viewer = viewer();
        controller.pause();
        assertTrue(viewer.getImageViewerThread().isRunning());
        assertEquals(viewer, viewer());

        // Resuming and idling runs the ad's close callback, and the next pause closes the viewer.
        controller.resume();
        idle();
        assertFalse(MainActivity.isShowing);
        controller.pause();
        closes(viewer);
    }
}
