/*
 * Plays the video whose path was stored in ExtractPhoto.videoPath and offers a single button that
 * opens the MP3 extraction dialog for it. Playback is set up in onCreate and keeps the screen
 * awake.
 */
package com.cyrovia.videoconverter.videoeditor;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.cyrovia.hdvideotomp3.mp4tomp3.R;
import com.cyrovia.videoconverter.videoeditor.savedialog.ExtractMp3Dialog;

import java.io.File;

public class ExtractMp3 extends Activity implements OnClickListener {
	private VideoView videoView;
	private RelativeLayout extractButton;
	private MediaController mediaController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extract_mp3);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mediaController = new MediaController(ExtractMp3.this);
		Uri uri = null;
		try {
			// If the file URI cannot be built, the path is parsed as a plain URI; if that fails
			// too, an error toast appears and the activity finishes before any view is bound.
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

		extractButton = (RelativeLayout) findViewById(R.id.btnExtract);
		extractButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnExtract:
			// A new dialog is built on each press, so repeated taps open separate dialogs.
			new ExtractMp3Dialog(this).show();
			break;

		default:
			break;
		}
	}

}
