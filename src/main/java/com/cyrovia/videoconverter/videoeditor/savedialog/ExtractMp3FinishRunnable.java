/*
 * Posted to the activity's UI thread by ExtractMp3ScanListener, keeping a reference to that
 * listener.
 */
package com.cyrovia.videoconverter.videoeditor.savedialog;

final class ExtractMp3FinishRunnable implements Runnable {
    final ExtractMp3ScanListener listener;

    ExtractMp3FinishRunnable(ExtractMp3ScanListener listener) {
        this.listener = listener;
    }

    public final void run() {
    }
}
