/*
 * Checks the picture's hit test and its tilt response under Robolectric. The tests share one 100 x
 * 60 image, and the static tablet flag is reset after each test so it cannot carry into other
 * tests.
 */
package com.solritia.helmetvirtualsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BigImageTest {

    // 100 x 60 centred on (200, 100)
    private final BigImage image = new BigImage(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888), 200, 100);

    @After
    public void phone() {
        ImageViewer.isTabletMode = false;
    }

    @Test
    public void aTouchHitsTheScaledPictureEdgesIncluded() {
        // Drawn at scale 2 the picture is 200 x 120 around (200, 100), so it spans x 100..300 and
        // y 40..160, and the asserts show both ends count as hits.
        image.draw(new Canvas(), new Matrix(), 2f);
        image.handleActionDown(100, 40);
        assertTrue(image.isTouched());
        image.handleActionDown(301, 100);
        assertFalse(image.isTouched());
        image.handleActionDown(300, 160);
        assertTrue(image.isTouched());
        image.handleActionDown(200, 161);
        assertFalse(image.isTouched());
    }

    @Test
    public void tiltMovesFivePixelsPerDegreeAlongThePhonesOrTheTabletsAxesUnlessTouched() {
        // Phone axes: the 3 takes 15 off x (200 to 185) and the 2 takes 10 off y (100 to 90).
        image.update(0, 2, 3, 0);
        assertEquals(185, image.getX(), 0);
        assertEquals(90, image.getY(), 0);
        ImageViewer.isTabletMode = true;
        // Tablet axes swap: the 2 adds 10 to x (185 to 195) and the 3 takes 15 off y (90 to 75).
        image.update(0, 2, 3, 0);
        assertEquals(195, image.getX(), 0);
        assertEquals(75, image.getY(), 0);
        image.setTouched(true);
        image.update(0, 2, 3, 0);
        assertEquals(195, image.getX(), 0);
        assertEquals(75, image.getY(), 0);
    }
}
