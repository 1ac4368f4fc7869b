/*
 * When the media scan of the extracted MP3 ends, closes the name dialog and the progress dialog,
 * opens MySoundActivity2 and finishes the current activity, reaching all of them through the
 * ExtractMp3Task it was built with.
 */
package com.cyrovia.videoconverter.videoeditor.savedialog;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.cyrovia.videoconverter.videoeditor.MySoundActivity2;

final class ExtractMp3ScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final ExtractMp3Dialog.ExtractMp3Task task;

    ExtractMp3ScanListener(ExtractMp3Dialog.ExtractMp3Task task) {
        this.task = task;
    }

    public final void onScanCompleted(String path, Uri uri) {
        try {
            // Usually already hidden, since onClick dismissed it; the overridden dismiss accepts a
            // repeat call.
            if (this.task.dialog.isShowing()) {
                this.task.dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        try {
            // Skipped once the activity is finishing; any exception is swallowed so the navigation
            // still happens.
            if (this.task.progressDialog != null && this.task.progressDialog.isShowing() && !this.task.dialog.activity.isFinishing()) {
                this.task.progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        Intent intent = new Intent();
        intent.setClass(this.task.dialog.activity, MySoundActivity2.class);
        this.task.dialog.activity.startActivity(intent);
        this.task.dialog.activity.runOnUiThread(new ExtractMp3FinishRunnable(this));
        this.task.dialog.activity.finish();
    }
}
