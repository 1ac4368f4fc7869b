/*
 * Plays the video at ExtractPhoto.videoPath in a VideoView with standard media controls, and opens
 * a RemoveSoundDialog when the remove-sound button is tapped. The path is read from a static
 * field, so it has to be set before this screen starts.
 */
package com.cyrovia.videoconverter.videoeditor;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.cyrovia.hdvideotomp3.mp4tomp3.R;
import com.cyrovia.videoconverter.videoeditor.savedialog.RemoveSoundDialog;

import java.io.File;

public class RemoveSound extends Activity implements View.OnClickListener {
    VideoView videoView;
    RelativeLayout removeSoundButton;
    MediaController mediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.remove_sound);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mediaController = new MediaController(this);

        // A file Uri is tried first; if building it throws, the raw path is parsed as a Uri.
        Uri videoUri = null;
        try {

            videoUri = Uri.fromFile(new File(ExtractPhoto.videoPath));
        } catch (Exception e) {

            try {
                videoUri = Uri.parse(ExtractPhoto.videoPath);
            } catch (Exception e1) {



                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(getApplicationContext(), "File error, please select another photo", Toast.LENGTH_LONG).show();


                    }
                });

                // Returning here leaves the video view without a source and the remove-sound
                // button without a listener, so the screen stays open but does nothing.
                return;
            }
        }


        videoView = (VideoView) findViewById(R.id.videoView1);

        videoView.setMediaController(mediaController);
        videoView.setVideoURI(videoUri);

        // start before the video is prepared only records the request; VideoView begins playing
        // once preparation finishes.
        videoView.requestFocus();
        videoView.start();

        removeSoundButton = (RelativeLayout) findViewById(R.id.btnRemoveSound);
        removeSoundButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnRemoveSound:
                // A new dialog is built on each tap, with this activity as its context.
                RemoveSoundDialog saveDialog = new RemoveSoundDialog(this);
                saveDialog.show();
                break;
            default:
                break;
        }

    }
}
