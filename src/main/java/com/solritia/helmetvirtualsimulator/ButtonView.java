package com.solritia.helmetvirtualsimulator;

import android.content.Context;
import android.widget.ImageView;

/**
 * ButtonView class is created to display the back button on the viewer
 */
public class ButtonView extends ImageView {

    public ButtonView(Context context) {
        super(context);
    }

    /**
     * Takes a drawable resource id, which is loaded from resources.
     */
    public void setBitmap(int resId) {
        setImageResource(resId);
    }
}
