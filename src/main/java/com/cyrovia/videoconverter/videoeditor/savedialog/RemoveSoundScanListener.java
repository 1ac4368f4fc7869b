/*
 * Reaches the dialog, its activity and the progress dialog only through the RemoveSoundTask it was
 * built with; the scanned path and Uri are ignored.
 */
package com.cyrovia.videoconverter.videoeditor.savedialog;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.cyrovia.videoconverter.videoeditor.VideoNoSoundActivity;

/**
 * Runs when the media scan of the output file ends: closes both dialogs, opens
 * VideoNoSoundActivity and finishes the current activity.
 */
final class RemoveSoundScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final RemoveSoundDialog.RemoveSoundTask task;

    RemoveSoundScanListener(RemoveSoundDialog.RemoveSoundTask task) {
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
        } catch (Exception ignored) {
        }
        Intent intent = new Intent();
        intent.setClass(this.task.dialog.activity, VideoNoSoundActivity.class);
        this.task.dialog.activity.startActivity(intent);
        this.task.dialog.activity.runOnUiThread(new RemoveSoundFinishRunnable(this));
        // finish() comes last, after both dialogs are closed and VideoNoSoundActivity has been
        // started.
        this.task.dialog.activity.finish();
    }
}
