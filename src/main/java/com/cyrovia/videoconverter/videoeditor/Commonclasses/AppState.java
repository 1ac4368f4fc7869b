/*
 * Static fields shared across screens for the life of the process; the screen size stays 0 until
 * AdScreen.onCreate stores it, and AdScreen checks interstitialAd for null before showing it.
 */
package com.cyrovia.videoconverter.videoeditor.Commonclasses;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * Description: Application level state, kept in static fields for the whole application life cycle.
 */
public final class AppState {
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static ArrayList<String> videoNames = new ArrayList<String>();
    public static ArrayList<String> audioNames = new ArrayList<String>();
    public static ArrayList<String> filePaths = new ArrayList<String>();
    public static int counter = 0;

    public static String storageRoot = "/storage/emulated/0/";
    public static String audioDirectory = "/sdcard/media/audio";
    public static InterstitialAd interstitialAd = null;

    public static int selectedIndex = 0;
    public static int position = 0;
}
