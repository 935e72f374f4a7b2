/*
 * Image view that shows the lock picture sized to its content inside a RelativeLayout. Each
 * constructor calls initLock, so views built in code and views inflated from XML look the same;
 * MainActivity adds one to every lock layout of a location not yet unlocked.
 */
package com.solritia.helmetvirtualsimulator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * LockView class is created to display lock on locations
 */

public class LockView extends ImageView {

    public LockView(Context context) {
        super(context);
        initLock();
    }

    public LockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLock();
    }

    public LockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLock();
    }

    private void initLock() {
        // Replaces any image given by XML attributes.
        setImageDrawable(getResources().getDrawable(R.mipmap.lock));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Replaces any layout params given by XML; these suit a RelativeLayout parent.
        setLayoutParams(lp);
    }
}
