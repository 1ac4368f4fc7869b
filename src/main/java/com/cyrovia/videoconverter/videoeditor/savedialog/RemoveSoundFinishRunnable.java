/*
 * Posted to the activity's UI thread by RemoveSoundScanListener, keeping a reference to that
 * listener.
 */
package com.cyrovia.videoconverter.videoeditor.savedialog;

final class RemoveSoundFinishRunnable implements Runnable {
    final RemoveSoundScanListener listener;

    RemoveSoundFinishRunnable(RemoveSoundScanListener listener) {
        this.listener = listener;
    }

    public final void run() {
    }
}
