/*
 * Application subclass that opens the "songcutter" preferences in onCreate and keeps them in
 * static fields, so the static getToday can read them once the app has started.
 */
package com.cyrovia.videoconverter.videoeditor.Commonclasses;

import android.app.Application;
import android.content.SharedPreferences;

public class Preferencemanager extends Application
{


    final String prefsName = "songcutter";
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;

    public Preferencemanager() {


    }

    @Override
    public void onCreate() {
        super.onCreate();

        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    /*
    * Methods for returning shared preferences stored
    * */


    public static int getToday() {
        // Returns 0 when nothing is stored under "today".
        return prefs.getInt("today", 0);
    }

}
