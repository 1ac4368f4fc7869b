/*
 * Plays the video chosen on the list screen and lets the user pick a sound to replace the video's
 * audio track. Both this screen and the audio picker share state through static fields: the video
 * path comes from ExtractPhoto.videoPath and the sound path from selectedSoundPath. The select
 * button pauses playback and opens the picker. When the picker returns, playback resumes and the
 * chosen file name is shown. The done button opens the combine dialog only once a sound path is
 * set.
 */
package com.cyrovia.videoconverter.videoeditor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.cyrovia.hdvideotomp3.mp4tomp3.R;
import com.cyrovia.videoconverter.videoeditor.savedialog.CombineSoundDialog;

import java.io.File;
import java.util.Random;

public class AddSound extends Activity implements OnClickListener {

	private VideoView videoView;
	private RelativeLayout doneButton, selectSoundButton;
	private MediaController mediaController;
	private TextView fileNameText;

	/**
	 * Static, so it outlives this activity and stays visible to other screens; this class only
	 * reads it, and a value from an earlier visit stays set until something else overwrites it.
	 */
	public static String selectedSoundPath = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_sound);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mediaController = new MediaController(AddSound.this);
		Uri uri = null;
		// A file URI is tried first; if building it throws, the raw string is parsed as a URI
		// instead, and only if that also throws does the screen show an error and close.
		try {
			uri = Uri.fromFile(new File(ExtractPhoto.videoPath));
		} catch (Exception e) {
			try {
				uri = Uri.parse(ExtractPhoto.videoPath);
			} catch (Exception e1) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),
								"File error! Please select another file",
								Toast.LENGTH_LONG).show();
					}
				});
				finish();
				return;
			}
		}
		videoView = (VideoView) findViewById(R.id.videoView1);
		videoView.setMediaController(mediaController);
		videoView.setVideoURI(uri);
		videoView.requestFocus();
		videoView.start();

		doneButton = (RelativeLayout) findViewById(R.id.btnDone);
		selectSoundButton = (RelativeLayout) findViewById(R.id.btnSelectSound);
		fileNameText = (TextView) findViewById(R.id.tvFileName);
		doneButton.setOnClickListener(this);
		selectSoundButton.setOnClickListener(this);
		fileNameText.setText("Replace Sound");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnDone:
			// Both null and the empty string count as "no sound chosen", so the dialog never opens
			// without a path.
			if (selectedSoundPath != null && selectedSoundPath.length() > 0) {

				new CombineSoundDialog(this).show();

			} else
				Toast.makeText(getApplicationContext(),
						"Please select Sound to combine with Video!",
						Toast.LENGTH_LONG).show();
			break;
		case R.id.btnSelectSound:
			videoView.pause();
			Intent intent = new Intent();
			intent.setClass(this, SelectAudioActivity.class);
			// The request code 1000 is not checked in onActivityResult, which reacts the same way
			// to any returning result, including a cancelled pick.
			startActivityForResult(intent, 1000);

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Playback was paused before the picker opened, so it is restarted here; nextInt(2) shows
		// an ad on about half of the returns.
		videoView.start();
		Random r = new Random();
		if (r.nextInt(2) == 0) {
			StartAppAd.showAd(this);
		}
		try {
			// If no sound was picked, selectedSoundPath is still null and new File(null) throws a
			// NullPointerException; the empty catch then leaves the label as "Replace Sound".
			fileNameText.setText(new File(selectedSoundPath).getName());
		} catch (Exception e) {

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
