/*
 * Mutable float x/y pair whose toString prints both values to four decimals.
 */
package com.cyrovia.videoconverter.videoeditor.transform;

public final class TouchPoint {
    float x;
    float y;

    @Override
    public final String toString() {
        return String.format("(%.4f, %.4f)", x, y);
    }

}
