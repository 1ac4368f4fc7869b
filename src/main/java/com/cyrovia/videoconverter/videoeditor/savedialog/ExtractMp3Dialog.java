/*
 * Asks for an output name, then runs ffmpeg to write the audio of the video at
 * ExtractPhoto.videoPath as an MP3 file under StoragePaths.audioDir. OK cleans and checks the
 * name, creates an empty file at the full path and starts ExtractMp3Task. The task shows a
 * progress dialog, runs ffmpeg on a background thread, then deletes the file on failure or hands
 * it to the media scanner, whose listener opens MySoundActivity2. The video path is a static field
 * read only when the task runs.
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

public final class ExtractMp3Dialog extends Dialog implements View.OnClickListener {

    /**
     * Package-private so ExtractMp3ScanListener can start MySoundActivity2 from it and finish it.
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

    public ExtractMp3Dialog(Context context) {
        super(context);
        this.activity = (Activity) context;
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.audio_file_name);
        this.cancelButton = (Button) findViewById(R.id.buttonCancel);
        this.okButton = (Button) findViewById(R.id.buttonOK);
        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.fileNameEdit = (EditText) findViewById(R.id.edit_file_name);
        this.fileNameEdit.requestFocus();
        // Keeps an earlier name; otherwise a timestamp name minus its .mp3 ending, matching the
        // type code 1 passed to createMediaFileName on OK.
        if (this.fileName == null) {
            this.fileName = FileNames.createTimestampFileName(1).replace(".mp3", "");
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
     * swallowed, so the scan listener's later call does nothing. onCreate finds the buttons again
     * if it runs.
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
        // Toggles the keyboard forced open in onCreate so it goes away with the dialog, for any
        // clicked view.
        this.inputMethod.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        // Cancel only closes; OK leaves the switch to run the extraction; other ids return.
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
        // The dialog is closed before the name is validated, so a rejected name leaves only the
        // toast.
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception ignored) {
        }
        // Example: " song 1 " trims to "song 1", then the inner space is removed, giving "song1";
        // an entry of only spaces becomes empty and is refused.
        this.fileName = this.fileNameEdit.getText().toString();
        this.fileName = this.fileName.trim();
        this.fileName = this.fileName.replace(" ", "");
        if (this.fileName.length() <= 0) {
            Toast.makeText(this.activity, "Please enter a file name", Toast.LENGTH_LONG).show();
            this.fileName = null;
            return;
        }
        this.fileName = FileNames.createMediaFileName(this.fileName, 1);
        // Uniqueness is checked against the audio directory, the same one the final path is built
        // in.
        if (FileNames.existsInAudioDir(this.fileName)) {
            Toast.makeText(this.activity, "File name already existed", Toast.LENGTH_LONG).show();
            this.fileName = null;
            return;
        }
        this.fileName = StoragePaths.audioDir + File.separator + this.fileName;
        try {
            // Makes an empty file at the output path; an IOException is only printed and the task
            // still runs. The existing file is why the command carries -y.
            new File(this.fileName).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        new ExtractMp3Task().execute(new Void[0]);
    }

    /**
     * Raw AsyncTask whose result is always null; the outcome is the failed flag, set in
     * doInBackground and read afterwards in onPostExecute.
     */
    final class ExtractMp3Task extends AsyncTask {
        /**
         * Made in onPreExecute; dismissed in onPostExecute on failure, or by
         * ExtractMp3ScanListener after a successful scan.
         */
        ProgressDialog progressDialog;
        // Set when ffmpeg fails or can't run; the output is then dropped and nothing is scanned.
        boolean failed;
        // Outer dialog, used by the scan listener.
        final ExtractMp3Dialog dialog = ExtractMp3Dialog.this;

        ExtractMp3Task() {
        }

        protected final void onPreExecute() {
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(ExtractMp3Dialog.this.activity);
                this.progressDialog.setMessage("Mp3 is extracting...");
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.show();
            }
            super.onPreExecute();
        }

        protected final Object doInBackground(Object[] params) {
            return extractMp3();
        }

        protected final void onPostExecute(Object obj) {
            System.out.println("kkkkkkkkkkk========onPostExecute");
            // A failed run removes its output and stays on this screen; else the scan runs.
            if (this.failed) {
                new File(ExtractMp3Dialog.this.fileName).delete();
                this.progressDialog.dismiss();
                Toast.makeText(ExtractMp3Dialog.this.activity, "Mp3 extracting failed", Toast.LENGTH_LONG).show();
                return;
            }
            // Null MIME types let the scanner infer the type from the extension;
            // ExtractMp3ScanListener is called when the scan ends.
            MediaScannerConnection.scanFile(ExtractMp3Dialog.this.activity.getApplicationContext(), new String[]{ExtractMp3Dialog.this.fileName}, null, new ExtractMp3ScanListener(this));
            super.onPostExecute(obj);
        }

        private Void extractMp3() {
            try {
                System.out.println("kkkkkkkkkkk========doInBackground");
                FfmpegExecutor ffmpegExecutor = new FfmpegExecutor(ExtractMp3Dialog.this.activity, new File(StoragePaths.rootDir));
                String videoPath = ExtractPhoto.videoPath;
                String outputPath = ExtractMp3Dialog.this.fileName;
                Callbacks.ValueListener listener = new Callbacks.ValueListener() {

                    public final void onValue(String progress) {
                    }

                    public final void onIndex(int position) {
                    }
                };
                ArrayList<String> command = new ArrayList<>();
                command.add(ffmpegExecutor.ffmpegPath);
                // -y overwrites the empty placeholder from onClick instead of waiting for a prompt
                // answer.
                command.add("-y");
                command.add("-i");
                command.add(videoPath);
                // "-f mp3" writes MPEG audio layer 3, as the ".mp3" name says; no "-vn" is given,
                // so it relies on that format holding no video.
                command.add("-f");
                command.add("mp3");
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
