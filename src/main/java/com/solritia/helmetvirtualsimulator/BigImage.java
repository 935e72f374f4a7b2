package com.solritia.helmetvirtualsimulator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * BigImage class is created and used to work with background view
 */
public class BigImage {

    private static final String TAG = BigImage.class.getSimpleName();
    private Bitmap bitmap; // the actual bitmap
    private float scale;

    private float x;
    private float y;

    private boolean touched;

    /**
     * Standard Constructor of BigImage, stores the bitmap and its center position
     */
    public BigImage(Bitmap bitmap, int x, int y) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public boolean isTouched() {
        return touched;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    public void draw(Canvas canvas, Matrix matrix, float scale) {
        // The scale is kept so handleActionDown can test the touch against the size last drawn;
        // before the first draw it is 0 and no touch can hit.
        this.scale = scale;
        // The matrix is reset each frame, so the translate puts the top-left corner so that (x, y)
        // is the centre of the scaled bitmap. Example: a 400 px wide bitmap at scale 2 centred at
        // x 300 starts at x -100.
        matrix.setTranslate(x - bitmap.getWidth() * scale / 2f,
                y - bitmap.getHeight() * scale / 2f);
        matrix.preScale(scale, scale);
        canvas.drawBitmap(bitmap, matrix, null);
    }

    /**
     * unload bitmap
     */
    public void unload() {
        // After recycle the bitmap can't be drawn, so the render loop must already be stopped.
        this.bitmap.recycle();
    }

    /**
     * Marks the image as touched if the touch point lies within the scaled bitmap.
     */
    public void handleActionDown(int eventx, int eventy) {
        // The hit box is the scaled bitmap centred on (x, y); edges count as inside.
        if (eventx >= (x - bitmap.getWidth() * scale / 2f) && (eventx <= (x + bitmap.getWidth() * scale / 2f))) {
            if (eventy >= (y - bitmap.getHeight() * scale / 2f) && (eventy <= (y + bitmap.getHeight() * scale / 2f))) {
                // image touched
                setTouched(true);
            } else {
                setTouched(false);
            }
        } else {
            setTouched(false);
        }
    }

    /**
     * update background position
     */
    public void update(float xy, float xz, float zy, long timeStamp) {
        // While a finger holds the image, sensor motion is ignored so the drag is not fought by
        // tilt.
        if (!touched) {
            if (ImageViewer.isTabletMode) {
                // Axes are swapped and signs differ between tablet and phone; each degree of
                // change moves the image 5 px.
                y -= zy * 5;
                x += xz * 5;
            } else {
                x -= zy * 5;
                y -= xz * 5;
            }
        }
    }
}
