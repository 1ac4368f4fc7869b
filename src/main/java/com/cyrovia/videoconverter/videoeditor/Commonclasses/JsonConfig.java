package com.cyrovia.videoconverter.videoeditor.Commonclasses;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Description: Static holders for JSON loading state.
 */
public final class JsonConfig {
    /**
     * These are package-private statics shared by every caller in this package.
     */
    static InputStream inputStream = null;
    static String text = "";
    static JSONObject jsonCache = null;
}
