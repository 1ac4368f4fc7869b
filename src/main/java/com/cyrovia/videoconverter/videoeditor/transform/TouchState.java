/*
 * Holds two private arrays of two touch-point slots each; the constructor allocates them with
 * every slot null.
 */
package com.cyrovia.videoconverter.videoeditor.transform;

@SuppressWarnings("WeakerAccess")
public final class TouchState {
    public final int size = 2;
    private final TouchPoint[] firstPoints;
    private final TouchPoint[] secondPoints;
    
    public TouchState() {
        firstPoints = new TouchPoint[size];
        secondPoints = new TouchPoint[size];

    }
}
