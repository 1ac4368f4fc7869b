package com.cyrovia.videoconverter.videoeditor;

/**
 * Description: Callbacks for passing a value or an index to a listener.
 */
public final class Callbacks {
    /**
     * Implementations receive either a text value through onValue or a position through onIndex.
     */
    public interface ValueListener {
        void onValue(String mValue);
        void onIndex(int index);
    }
}
