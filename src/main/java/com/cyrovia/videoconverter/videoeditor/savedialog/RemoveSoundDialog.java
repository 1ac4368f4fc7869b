/*
 * Asks for an output name, then runs ffmpeg to copy the video at ExtractPhoto.videoPath into a new
 * file under StoragePaths.rootDir without its sound. OK cleans and checks the name, creates an
 * empty file at the full path and starts RemoveSoundTask. The task shows a progress dialog, runs
 * ffmpeg on a background thread, then deletes the file on failure or passes it to the media
 * scanner, after which RemoveSoundScanListener opens VideoNoSoundActivity.
 */
package com.cyrovia.videoconverter.videoeditor.savedialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyrovia.hdvideotomp3.mp4tomp3.R;
import com.cyrovia.videoconverter.videoeditor.Callbacks;
import com.cyrovia.videoconverter.videoeditor.ExtractPhoto;
import com.cyrovia.videoconverter.videoeditor.FfmpegExecutor;
import com.cyrovia.videoconverter.videoeditor.storage.FileNames;
import com.cyrovia.videoconverter.videoeditor.storage.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class RemoveSoundDialog extends Dialog implements View.OnClickListener {

    /**
     * Package-private so RemoveSoundScanListener can start the next screen from it and finish it.
     */
    Activity activity;
    private Button cancelButton;
    /**
     * Holds the base name while the dialog is open, then the full output path after OK; set back
     * to null when a name is rejected.
     */
    private String fileName;
    private EditText fileNameEdit;
    private InputMethodManager inputMethod;
    private Button okButton;

    public RemoveSoundDialog(Context context) {
        super(context);
        this.activity = (Activity) context;
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.video_file_name);
        this.cancelButton = (Button) findViewById(R.id.buttonCancel);
        this.okButton = (Button) findViewById(R.id.buttonOK);
        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.fileNameEdit = (EditText) findViewById(R.id.edit_file_name);
        this.fileNameEdit.requestFocus();
        // Keeps an earlier name; otherwise a timestamp name with .mp4 removed, matching type code
        // 2 given to createMediaFileName on OK.
        if (this.fileName == null) {
            this.fileName = FileNames.createTimestampFileName(2).replace(".mp4", "");
        }
        this.fileNameEdit.setText(this.fileName);
        this.fileNameEdit.setSelection(0, this.fileName.length());
        this.inputMethod = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.inputMethod.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public final void onBackPressed() {
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Repeat calls have no effect: super.dismiss runs only while showing and exceptions are
     * swallowed, so the scan listener's later call does nothing. onCreate looks the buttons up
     * again if it runs.
     */
    public final void dismiss() {
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception ignored) {
        }
        this.okButton = null;
        this.cancelButton = null;
    }

    public final void onClick(View view) {
        // Toggles the keyboard forced open in onCreate so it closes with the dialog, for any
        // clicked view.
        this.inputMethod.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        // Cancel only closes; OK leaves the switch to run the removal; other ids return.
        switch (view.getId()) {
            case R.id.buttonCancel:
                try {
                    if (isShowing()) {
                        dismiss();
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case R.id.buttonOK:
                break;
            default:
                return;
        }
        // The dialog closes before the name is checked, so after a rejection only the toast
        // remains.
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception ignored) {
        }
        // Example: " my video " trims to "my video", then the inner space goes, giving "myvideo";
        // input of only spaces ends empty and is refused below.
        this.fileName = this.fileNameEdit.getText().toString();
        this.fileName = this.fileName.trim();
        this.fileName = this.fileName.replace(" ", "");
        if (this.fileName.length() <= 0) {
            Toast.makeText(this.activity, "Please enter a file name", Toast.LENGTH_LONG).show();
            this.fileName = null;
            return;
        }
        this.fileName = FileNames.createMediaFileName(this.fileName, 2);
        // Checked against the root directory using the bare name, before the path prefix is added.
        if (FileNames.existsInRootDir(this.fileName)) {
            Toast.makeText(this.activity, "File name already existed", Toast.LENGTH_LONG).show();
            this.fileName = null;
            return;
        }
        this.fileName = StoragePaths.rootDir + File.separator + this.fileName;
        try {
            // Makes an empty file at the output path; an IOException is only printed and the task
            // still starts. Because the file now exists, the command needs -y.
            new File(this.fileName).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        new RemoveSoundTask().execute(new Void[0]);
    }

    /**
     * Raw AsyncTask whose result is always null; the outcome is carried by failed, written in
     * doInBackground and read in onPostExecute after it.
     */
    final class RemoveSoundTask extends AsyncTask {
        /**
         * Made in onPreExecute; dismissed in onPostExecute on failure, or by
         * RemoveSoundScanListener after a successful scan.
         */
        ProgressDialog progressDialog;
        // Set when ffmpeg fails or can't run; the output is then dropped and nothing is scanned.
        boolean failed;
        // Outer dialog, used by the scan listener.
        final RemoveSoundDialog dialog = RemoveSoundDialog.this;

        RemoveSoundTask() {
        }

        protected final void onPreExecute() {
            // Null on entry because each accepted OK press builds a new task.
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(RemoveSoundDialog.this.activity);
                this.progressDialog.setMessage("Sound is Removing...");
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.show();
            }
            super.onPreExecute();
        }

        protected final Object doInBackground(Object[] params) {
            return removeSound();
        }

        protected final void onPostExecute(Object obj) {
            // A failed run removes its output and stays on this screen; else the scan runs.
            if (this.failed) {
                new File(RemoveSoundDialog.this.fileName).delete();
                this.progressDialog.dismiss();
                Toast.makeText(RemoveSoundDialog.this.activity, "Sound removing failed", Toast.LENGTH_LONG).show();
                return;
            }
            // Null MIME types let the scanner infer the type from the extension;
            // RemoveSoundScanListener is called when the scan ends.
            MediaScannerConnection.scanFile(RemoveSoundDialog.this.activity.getApplicationContext(), new String[]{RemoveSoundDialog.this.fileName}, null, new RemoveSoundScanListener(this));
            super.onPostExecute(obj);
        }

        private Void removeSound() {
            try {
                FfmpegExecutor ffmpegExecutor = new FfmpegExecutor(RemoveSoundDialog.this.activity, new File(StoragePaths.rootDir));
                String videoPath = ExtractPhoto.videoPath;
                String outputPath = RemoveSoundDialog.this.fileName;
                Callbacks.ValueListener listener = new Callbacks.ValueListener() {

                    public final void onValue(String progress) {
                    }

                    public final void onIndex(int position) {
                    }
                };
                // Copy the video stream and drop the audio.
                ArrayList<String> command = new ArrayList<>();
                command.add(ffmpegExecutor.ffmpegPath);
                // -y overwrites the empty file made in onClick instead of stopping to ask.
                command.add("-y");
                command.add("-i");
                command.add(videoPath);
                command.add("-an");
                command.add("-vcodec");
                command.add("copy");
                command.add("-threads");
                command.add("5");
                command.add("-preset");
                command.add("ultrafast");
                command.add("-strict");
                command.add("-2");
                command.add(outputPath);
                // Both listener callbacks are empty, so the progress dialog shows no progress
                // during the run.
                ffmpegExecutor.runCommand(command, listener);
            } catch (Exception e) {
                Log.e("Photo Save Dialog", "" + e.getLocalizedMessage());
                // Any exception while building or running the command marks the run failed, so
                // onPostExecute deletes the output file.
                this.failed = true;
            }
            return null;
        }
    }
}
