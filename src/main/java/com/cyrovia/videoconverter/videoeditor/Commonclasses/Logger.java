package com.cyrovia.videoconverter.videoeditor.Commonclasses;

/**
 * Description: Logger class for showing logs
 */

public final class Logger {
    /**
     * Every line written here starts with ">>>_", which makes these logs easy to filter.
     */
    public static void log(String message) {
        System.out.println(">>>_" +message);
    }
}
