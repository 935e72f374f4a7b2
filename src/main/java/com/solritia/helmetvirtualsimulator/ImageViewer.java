/*
 * Shows one BigImage full screen and moves it by device tilt and by finger drag. Orientation
 * events become per-event angle changes kept in fields; the ImageViewerThread started by
 * startSimulation calls update, which hands those changes to BigImage.update and then clamps the
 * image to the screen, and render, which draws it. setBigImage must come before startSimulation,
 * and startSimulation works once per instance; stopSimulation stops the loop, clears the surface
 * and unregisters the sensor, and surfaceDestroyed then waits for the thread to end. Tablet
 * detection is cached in static fields that BigImage reads to swap axes.
 */
package com.solritia.helmetvirtualsimulator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * ImageViewer class moves the background image by orientation sensor and touch and draws it
 */
public class ImageViewer extends SurfaceView implements
        SurfaceHolder.Callback, SensorEventListener {

    /**
     * Static so the screen-width check in isTablet runs once per process and BigImage can read
     * isTabletMode without holding this view.
     */
    public static boolean isTabletModeDetermined = false;
    public static boolean isTabletMode = false;
    private static final String TAG = ImageViewer.class.getSimpleName();
    private ImageViewerThread imageViewerThread;
    private SensorManager mSensorManager;
    private Sensor mOrientation;
    private float angle;
    /**
     * Each *_angle holds the change since the previous sensor event, and each *_angleOrigin holds
     * the last raw reading.
     */
    private float xy_angle, xy_angleOrigin;
    private float zy_angle, zy_angleOrigin;
    private float xz_angle, xz_angleOrigin;
    private long mSensorTimeStamp;
    boolean isFirstChange;
    /**
     * Offset from the image center to the finger at ACTION_DOWN, kept so a drag does not snap the
     * image center under the finger.
     */
    float dragX = 0f;
    float dragY = 0f;
    Context context;
    Canvas canvas;

    BigImage bigImage;

    Matrix matrix;
    float scale;

    public ImageViewer(Context context) {
        super(context);
        this.context = context;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ORIENTATION reports azimuth, pitch and roll in degrees as values[0], values[1] and
        // values[2].
        mOrientation = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        isFirstChange = true;

        // Created here but started only in startSimulation; a Java Thread can be started once, so
        // each ImageViewer runs a single simulation.
        imageViewerThread = new ImageViewerThread(getHolder(), this);
        matrix = new Matrix();

        getHolder().addCallback(this);
        setFocusable(true);

        Log.e(TAG, "smallestScreenWidthDp" + context.getResources().getConfiguration().smallestScreenWidthDp);
        // Tablets draw the bitmap at twice its pixel size.
        if (isTablet(context)) {
            scale = 2f;
        } else {
            scale = 1f;
        }
    }

    public boolean isTablet(Context context) {
        if (!isTabletModeDetermined) {
            // A smallest width of 600 dp or more counts as a tablet; once set, isTabletMode never
            // goes back to false.
            if (context.getResources().getConfiguration().smallestScreenWidthDp >= 600) {
                isTabletMode = true;
            }
            isTabletModeDetermined = true;
        }
        return isTabletMode;
    }

    public void setBigImage(BigImage bigImage) {
        this.bigImage = bigImage;
    }

    public BigImage getBigImage() {
        return bigImage;
    }

    /**
     * @return instance of ImageViewerThread
     */
    public ImageViewerThread getImageViewerThread() {
        return imageViewerThread;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "Surface is being destroyed");

        boolean retry = true;
        // join returns only after the loop in ImageViewerThread ends, which needs running cleared
        // by stopSimulation; an interrupted wait is simply retried.
        while (retry) {
            try {
                imageViewerThread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
        Log.d(TAG, "Thread was shut down cleanly");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // get the coords of the touch event
        float evX = event.getX();
        float evY = event.getY();
        // handle the touch event according to the type of event
        switch (event.getAction()) {

            // Push image around if touched by finger
            // Finger came down on screen
            case MotionEvent.ACTION_DOWN:
                // Check to see if it is touching the image
                // then we do the drag
                bigImage.handleActionDown((int) evX, (int) evY);
                // isTouched is true only when the press fell inside the scaled bitmap bounds.
                if (bigImage.isTouched()) {
                    // Delta evX, evY between center of image and coords
                    // of press.
                    dragX = evX - bigImage.getX();
                    // Example: center x 500 and press at 520 give dragX 20, so a move to 600 later
                    // puts the center at 580.
                    dragY = evY - bigImage.getY();
                }
                break;

            // finger moves on screen
            case MotionEvent.ACTION_MOVE:
                // Only move if the image has been touched
                if (bigImage.isTouched()) {
                    // Calculate new location of image by subtracting
                    // the delta from current press coords.
                    bigImage.setX((int) (evX - dragX));
                    // While touched, BigImage.update ignores the sensor, so the finger alone moves
                    // the image.
                    bigImage.setY((int) (evY - dragY));
                }
                break;

            // Touch has been released
            case MotionEvent.ACTION_CANCEL:
            // CANCEL falls through to UP so an interrupted gesture also ends the drag.
            case MotionEvent.ACTION_UP:
                // HandlePointerUp if has been touched
                if (bigImage.isTouched()) {
                    // If touch was released then set touched as false
                    bigImage.setTouched(false);
                }
                break;
        }
        return true;
    }

    /**
     * @param canvas is a canvas on which we draw
     */
    public void render(Canvas canvas) {
        //draw white background
        canvas.drawColor(Color.WHITE);
        // The matrix is reused each frame; BigImage.draw resets it with setTranslate before
        // scaling.
        bigImage.draw(canvas, matrix, scale);
    }

    /**
     * Main frame updates
     */
    public void update() {
        // update background
        bigImage.update(xy_angle, xz_angle, zy_angle, mSensorTimeStamp);

        // limit background relatively to screen and boundaries
        if (bigImage.getX() + bigImage.getBitmap().getWidth() * scale / 2f <= getWidth()) {
            // The right edge has come onto the screen, so the center is moved until that edge sits
            // on the screen width. Example: width 1080, bitmap 2000 px, scale 1, half-width 1000;
            // center 50 gives right edge 1050, so the center becomes 80.
            bigImage.setX((int) (getWidth() - bigImage.getBitmap().getWidth() * scale / 2f));
        }
        if (bigImage.getX() - bigImage.getBitmap().getWidth() * scale / 2f >= 0) {
            // The left edge may not come right of 0. When the scaled bitmap is narrower than the
            // screen both tests fire and this later one wins: half-width 250 on width 1080 moves
            // the center to 830, then to 250.
            bigImage.setX((int) (bigImage.getBitmap().getWidth() * scale / 2f));
        }
        if (bigImage.getY() + bigImage.getBitmap().getHeight() * scale / 2f <= getHeight()) {
            // Same rule for the bottom edge against the view height.
            bigImage.setY((int) (getHeight() - bigImage.getBitmap().getHeight() * scale / 2f));
        }
        if (bigImage.getY() - bigImage.getBitmap().getHeight() * scale / 2f >= 0) {
            // Same rule for the top edge; it wins over the bottom test when the image is shorter
            // than the view.
            bigImage.setY((int) (bigImage.getBitmap().getHeight() * scale / 2f));
        }
    }

    public void startSimulation() {
        Log.e(TAG, "START SUMULATION");
        // running is set before start so the loop condition holds on its first check.
        imageViewerThread.setRunning(true);
        imageViewerThread.start();
        // From here on onSensorChanged feeds the angle changes that update reads each frame.
        mSensorManager.registerListener(this, mOrientation, SensorManager.SENSOR_DELAY_UI);
    }

    public void stopSimulation() {
        // The render loop exits after finishing its current frame.
        imageViewerThread.setRunning(false);
        boolean retry = true;
        while (retry) {
            try {
                // lockCanvas can fail or return null while the surface is not ready; any exception
                // repeats the attempt, so this waits until a cleared frame is posted.
                canvas = getHolder().lockCanvas();
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                getHolder().unlockCanvasAndPost(canvas);
                retry = false;
            } catch (Exception e) {
            }
        }
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // The first event only records a baseline, so the image does not jump by the absolute
            // device angle.
            if (isFirstChange) {
                xy_angleOrigin = event.values[0];
                xz_angleOrigin = event.values[1];
                zy_angleOrigin = event.values[2];
                isFirstChange = false;
            } else {
                xy_angle = (event.values[0] - xy_angleOrigin);
                xz_angle = (event.values[1] - xz_angleOrigin);
                zy_angle = (event.values[2] - zy_angleOrigin);
                // Adding the change moves the origin to the current reading, so the next event
                // yields only the new change. Example: origin 10 and reading 13 give angle 3 and
                // origin 13; a reading of 14 then gives angle 1. The last change stays in the
                // field and is applied on every frame until the next event.
                xy_angleOrigin += xy_angle;
                xz_angleOrigin += xz_angle;
                zy_angleOrigin += zy_angle;
                // Update time stamp
                mSensorTimeStamp = event.timestamp;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
