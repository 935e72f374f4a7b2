package com.solritia.helmetvirtualsimulator;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * ImageViewerThread runs the update and render loop of ImageViewer
 */
public class ImageViewerThread extends Thread {
    private static final String TAG = ImageViewerThread.class.getSimpleName();

    private SurfaceHolder surfaceHolder;
    private ImageViewer imageViewer;
    private volatile boolean running;

    public ImageViewerThread(SurfaceHolder surfaceHolder, ImageViewer imageViewer) {
        this.surfaceHolder = surfaceHolder;
        this.imageViewer = imageViewer;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        Canvas canvas;
        Log.d(TAG, "Starting game loop");

        while (running) {
            canvas = null;

            try {
                canvas = this.surfaceHolder.lockCanvas();
                // Update and render run as one step under the holder lock so a frame shows a
                // consistent position.
                synchronized (surfaceHolder) {
                    imageViewer.update();
                    imageViewer.render(canvas);
                }
            } catch (Exception e) {
                Log.e(TAG, "canvas = null");
            } finally {
                // do this in a finally so that if an exception is thrown
                // during the above, we don't leave the Surface in an
                // inconsistent state
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}
