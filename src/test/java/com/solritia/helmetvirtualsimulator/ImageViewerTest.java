/*
 * Runs ImageViewer on a 320 x 480 layout under Robolectric and checks three things: update clamps
 * the picture so it still covers the screen's edges, the first orientation reading only fixes an
 * origin, and a screen with the sw600dp qualifier sets the static tablet flag and doubles the
 * drawn picture. The static flags are cleared both before and after each test, since the viewer
 * keeps them once it has decided them.
 */
package com.solritia.helmetvirtualsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    @Before
    @After
    public void resetTabletMode() {
        ImageViewer.isTabletModeDetermined = false;
        ImageViewer.isTabletMode = false;
    }

    /** A 320 x 480 viewer showing a picture of the given size centred on (x, y). */
    private ImageViewer viewer(int width, int height, int x, int y) {
        ImageViewer viewer = new ImageViewer(RuntimeEnvironment.getApplication());
        viewer.layout(0, 0, 320, 480);
        viewer.setBigImage(new BigImage(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), x, y));
        return viewer;
    }

    private void assertAt(ImageViewer viewer, float x, float y) {
        assertEquals(x, viewer.getBigImage().getX(), 0);
        assertEquals(y, viewer.getBigImage().getY(), 0);
    }

    private void read(ImageViewer viewer, float pitch, float roll) {
        // Builds an orientation event whose second and third values are pitch and roll; the first
        // value is fixed at 10.
        viewer.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION))
                .setValues(new float[]{10, pitch, roll}).build());
    }

    @Test
    public void updateKeepsThePictureOverTheScreensEdges() {
        // With half-size 500, the centre (600, -400) is pulled to x 500, which puts the left edge
        // at 0, and to y -20, which puts the bottom edge at 480.
        ImageViewer viewer = viewer(1000, 1000, 600, -400);
        viewer.update();
        assertAt(viewer, 500, -20);
        // Here the centre goes to x -180, which puts the right edge at 320, and to y 500, which
        // puts the top edge at 0.
        viewer = viewer(1000, 1000, -400, 600);
        viewer.update();
        assertAt(viewer, -180, 500);
        // A picture smaller than the screen meets both rules: the left and top edges win.
        viewer = viewer(200, 100, 160, 240);
        viewer.update();
        // Left edge at 100 - 100 = 0 and top edge at 50 - 50 = 0.
        assertAt(viewer, 100, 50);
    }

    @Test
    public void theFirstOrientationReadingOnlySetsTheOrigin() {
        ImageViewer viewer = viewer(1000, 1000, 0, 0);
        read(viewer, 20, 30);
        viewer.update();
        assertAt(viewer, 0, 0);
        // A change of 2 in pitch and 3 in roll from the origin moves x by -15 and y by -10, the
        // phone axes seen in BigImageTest.
        read(viewer, 22, 33);
        viewer.update();
        assertAt(viewer, -15, -10);
        // A repeated identical reading leaves the picture where it is.
        read(viewer, 22, 33);
        viewer.update();
        assertAt(viewer, -15, -10);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void aTabletDrawsAtDoubleSize() {
        ImageViewer viewer = viewer(100, 100, 200, 200);
        assertTrue(ImageViewer.isTabletMode);
        // At double size the 100-pixel picture spans x 100..300 around 200, so x 101 hits it; at
        // normal size it would span 150..250 and miss.
        viewer.render(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
        viewer.getBigImage().handleActionDown(101, 200);
        assertTrue(viewer.getBigImage().isTouched());
    }
}
