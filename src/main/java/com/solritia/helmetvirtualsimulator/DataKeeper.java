package com.solritia.helmetvirtualsimulator;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class is created to save/load data on the device
 */

public class DataKeeper {

    public Activity activity;
    public SharedPreferences sPref;

    public DataKeeper(Activity activity) {
        this.activity = activity;
    }

    /**
     * * @param key is used as a key when save to shared preferences
     * *
     * * @return string (blank - ""), by specified key
     */
    public String loadText(String key) {
        // Any failure while reading gives back the empty string, the same value as a missing key.
        String text = "";
        try {
            sPref = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
            text = sPref.getString(key, "");
        } catch (Exception e) {
        }
        return text;
    }

    /**
     * @param key  is used as a key when save to shared preferences
     * @param text is saved to device memory, by specified key
     */
    public void saveText(String key, String text) {
        // apply() writes in the background, so a load right after it still sees the new value in
        // memory.
        sPref = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(key, text);
        ed.apply();
    }

}
