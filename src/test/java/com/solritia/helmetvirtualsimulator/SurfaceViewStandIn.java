package com.solritia.helmetvirtualsimulator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Host-side stand-in for the phone's screen surface: Robolectric's own holder never hands out a
 * canvas. This one gives a canvas on a bitmap of the view's size, about one frame every 16 ms
 * like a display; a posted canvas is dropped.
 */
@Implements(SurfaceView.class)
public class SurfaceViewStandIn extends ShadowSurfaceView {

    @RealObject
    private SurfaceView view;

    /**
     * One holder per shadow, so every getHolder call returns the same object.
     */
    private final SurfaceHolder holder = new FakeSurfaceHolder() {
        @Override
        public Canvas lockCanvas() {
            try {
                // Paces the drawing thread at about one frame per 16 ms; an interrupt yields no
                // canvas.
                Thread.sleep(16);
            } catch (InterruptedException e) {
                return null;
            }
            // At least 1 x 1, as createBitmap rejects zero sizes before layout.
            return new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()),
                    Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
        }

        // Posting does nothing; the drawn bitmap is thrown away.
        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }
    };

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }
}
