/*
 * A dialog fragment with watch and cancel buttons: either click dismisses it, and watch then asks
 * the activity given to setActivity to show a video ad, so setActivity must run before any watch
 * click.
 */
package com.solritia.helmetvirtualsimulator;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dialog class offers to unlock a locked location by watching a video
 */
public class Dialog extends DialogFragment implements View.OnClickListener {

    private MainActivity activity;

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog, container, false);
        view.findViewById(R.id.button_watch).setOnClickListener(this);
        view.findViewById(R.id.button_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Cancel needs no branch of its own, as dismissing is all it does.
        if (v.getId() == R.id.button_watch) {
            activity.showUnityAd();
        }
    }
}
