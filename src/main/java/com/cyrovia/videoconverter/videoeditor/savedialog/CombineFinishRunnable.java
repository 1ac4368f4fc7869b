/*
 * Posted to the activity's UI thread by CombineScanListener, keeping a reference to that listener.
 */
package com.cyrovia.videoconverter.videoeditor.savedialog;

final class CombineFinishRunnable implements Runnable {
    final CombineScanListener listener;

    CombineFinishRunnable(CombineScanListener listener) {
        this.listener = listener;
    }

    public final void run() {
    }
}
