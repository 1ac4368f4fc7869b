/*
 * Reaches the dialog, its activity and the progress dialog only through the CombineTask it was
 * built with; the scanned path and Uri are not used.
 */
package com.cyrovia.videoconverter.videoeditor.savedialog;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.cyrovia.videoconverter.videoeditor.VideoNoSoundActivity;

/**
 * When the scan of the combined file ends, closes the dialogs, opens VideoNoSoundActivity and
 * finishes the current activity.
 */
final class CombineScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final CombineSoundDialog.CombineTask task;

    CombineScanListener(CombineSoundDialog.CombineTask task) {
        this.task = task;
    }

    public final void onScanCompleted(String path, Uri uri) {
        try {
            // onClick has already dismissed this dialog, so it is normally hidden here; the
            // overridden dismiss and this catch both absorb a repeat call.
            if (this.task.dialog.isShowing()) {
                this.task.dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        try {
            // Skips the dismiss once the activity is finishing; the catch keeps a failed dismiss
            // from blocking the navigation below.
            if (this.task.progressDialog != null && this.task.progressDialog.isShowing() && !this.task.dialog.activity.isFinishing()) {
                this.task.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setClass(this.task.dialog.activity, VideoNoSoundActivity.class);
        this.task.dialog.activity.startActivity(intent);
        this.task.dialog.activity.runOnUiThread(new CombineFinishRunnable(this));
        // finish() runs last, after both dialogs are closed and the next activity has been
        // started.
        this.task.dialog.activity.finish();
    }
}
