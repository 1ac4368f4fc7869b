/*
 * Asks for an output name, then runs ffmpeg to join the video at ExtractPhoto.videoPath with the
 * sound at AddSound.selectedSoundPath in a new file under StoragePaths.rootDir. OK cleans and
 * checks the name, creates an empty file at the full path and starts CombineTask. The task shows a
 * progress dialog, runs ffmpeg on a background thread, then deletes the file on failure or hands
 * it to the media scanner. Both input paths are static fields read only when the task runs.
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
import com.cyrovia.videoconverter.videoeditor.AddSound;
import com.cyrovia.videoconverter.videoeditor.Callbacks;
import com.cyrovia.videoconverter.videoeditor.ExtractPhoto;
import com.cyrovia.videoconverter.videoeditor.FfmpegExecutor;
import com.cyrovia.videoconverter.videoeditor.storage.FileNames;
import com.cyrovia.videoconverter.videoeditor.storage.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class CombineSoundDialog extends Dialog implements View.OnClickListener {

    /**
     * Package-private so CombineScanListener can start the next screen from it and finish it.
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

    public CombineSoundDialog(Context context) {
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
        // Keeps an earlier name; otherwise a timestamp name without its .mp4 ending, matching the
        // type code 2 that OK passes to createMediaFileName.
        if (this.fileName == null) {
            try {
                this.fileName = FileNames.createTimestampFileName(2).replace(".mp4", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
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
     * swallowed, so CombineScanListener's later call does nothing. onCreate looks the buttons up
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
        // Toggles the keyboard forced open in onCreate so it closes along with the dialog, for any
        // clicked view.
        this.inputMethod.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        // Cancel only closes; OK leaves the switch to run the save; other ids return.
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
        // Example: "  my clip " trims to "my clip" and then loses the inner space, giving
        // "myclip"; input of only spaces ends empty and is refused below.
        this.fileName = this.fileNameEdit.getText().toString();
        this.fileName = this.fileName.trim();
        this.fileName = this.fileName.replace(" ", "");
        if (this.fileName.length() <= 0) {
            Toast.makeText(this.activity, "Please enter a file name", Toast.LENGTH_LONG).show();
            this.fileName = null;
            return;
        }
        this.fileName = FileNames.createMediaFileName(this.fileName, 2);
        if (FileNames.existsInRootDir(this.fileName)) {
            Toast.makeText(this.activity, "File name already existed", Toast.LENGTH_LONG).show();
            this.fileName = null;
            return;
        }
        // From here on fileName is the full output path that ffmpeg writes and that onPostExecute
        // deletes or scans.
        this.fileName = StoragePaths.rootDir + File.separator + this.fileName;
        try {
            // Makes an empty file at the output path; an IOException is only printed and the task
            // still starts. The file then exists, so the command needs -y.
            new File(this.fileName).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        new CombineTask().execute(new Void[0]);
    }

    /**
     * Raw AsyncTask whose result is always null; the outcome travels in failed, written by
     * doInBackground and read by onPostExecute after it.
     */
    final class CombineTask extends AsyncTask {
        ProgressDialog progressDialog;
        // Set when ffmpeg fails or can't run; the output is then dropped and nothing is scanned.
        boolean failed;
        // Outer dialog, used by the scan listener.
        final CombineSoundDialog dialog = CombineSoundDialog.this;

        CombineTask() {
        }

        protected final void onPreExecute() {
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(CombineSoundDialog.this.activity);
                this.progressDialog.setMessage("Sound and Video is combining...");
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.show();
            }
            super.onPreExecute();
        }

        protected final Object doInBackground(Object[] params) {
            return combineSoundAndVideo();
        }

        protected final void onPostExecute(Object obj) {
            // Cleared on both outcomes, so another combine needs a sound to be chosen again.
            AddSound.selectedSoundPath = null;
            if (this.failed) {
                new File(CombineSoundDialog.this.fileName).delete();
                this.progressDialog.dismiss();
                Toast.makeText(CombineSoundDialog.this.activity, "Sound and Video combining failed", Toast.LENGTH_LONG).show();
                return;
            }
            // Null MIME types let the scanner infer the type from the file extension; the listener
            // is called when the scan ends.
            MediaScannerConnection.scanFile(CombineSoundDialog.this.activity.getApplicationContext(), new String[]{CombineSoundDialog.this.fileName}, null, new CombineScanListener(this));
            super.onPostExecute(obj);
        }

        /**
         * Reads the static video and sound paths at run time; a null sound path puts null in the
         * argument list, and the catch below marks the run failed.
         */
        private Void combineSoundAndVideo() {
            try {
                FfmpegExecutor ffmpegExecutor = new FfmpegExecutor(CombineSoundDialog.this.activity, new File(StoragePaths.rootDir));
                String videoPath = ExtractPhoto.videoPath;
                String soundPath = AddSound.selectedSoundPath;
                String outputPath = CombineSoundDialog.this.fileName;
                Callbacks.ValueListener listener = new Callbacks.ValueListener() {

                    public final void onValue(String progress) {
                    }

                    public final void onIndex(int position) {
                    }
                };
                // Video stream from the first input, audio from the second.
                ArrayList<String> command = new ArrayList<>();
                command.add(ffmpegExecutor.ffmpegPath);
                // -y overwrites the empty file made in onClick instead of stopping to ask.
                command.add("-y");
                command.add("-i");
                command.add(videoPath);
                command.add("-i");
                command.add(soundPath);
                command.add("-map");
                command.add("0:v");
                command.add("-map");
                command.add("1:a");
                // The video stream is copied unchanged; no audio codec is named, so ffmpeg encodes
                // the audio with its default for the output format.
                command.add("-codec:v");
                command.add("copy");
                // -shortest ends the output with the shorter mapped stream, e.g. a 30 s video with
                // a 45 s sound gives 30 s.
                command.add("-shortest");
                command.add("-threads");
                command.add("5");
                command.add("-preset");
                command.add("ultrafast");
                command.add("-strict");
                command.add("-2");
                command.add(outputPath);
                ffmpegExecutor.runCommand(command, listener);
            } catch (Exception e) {
                // Any exception while building or running the command marks the run failed, so
                // onPostExecute deletes the output file.
                Log.e("Photo Save Dialog", "" + e.getLocalizedMessage());
                this.failed = true;
            }
            return null;
        }
    }
}
