/*
 * Plays the video at the static videoPath in an EasyVideoPlayer with autoplay and visible
 * controls, and offers a menu item that shares the same file as video/mp4. The caller sets
 * videoPath before starting this screen. onCreate turns it into a Uri, falling back to parsing it,
 * and the player reports back through the EasyVideoCallback methods, closing the screen when
 * playback completes.
 */
package com.cyrovia.videoconverter.videoeditor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.cyrovia.hdvideotomp3.mp4tomp3.R;
import com.cyrovia.videoconverter.videoeditor.Commonclasses.AppState;

import java.io.File;

public class MyVideoPlayer extends AppCompatActivity implements EasyVideoCallback {

	/**
	 * Must be set before the activity starts; both onCreate and the share menu read it.
	 */
	public static String videoPath;
	Uri videoUri;
	/**
	 * Starts at 1, rises by one on each onCreate, and is never reset here.
	 */
	public static int openCount = 1;

	private EasyVideoPlayer videoPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_video_player);
		openCount++;
		// Always-on
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Sets the shared AppState.counter to 1 every time this screen opens.
		AppState.counter = 1;
		StartAppAd.showAd(this);
		videoPlayer = (EasyVideoPlayer) findViewById(R.id.player);
		videoPlayer.setCallback(this);

		try {
			videoUri = Uri.fromFile(new File(videoPath));
		} catch (Exception e) {
			try {
				// If both Uri forms fail, the screen closes without giving the player a source.
				videoUri = Uri.parse(videoPath);
			} catch (Exception e1) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),
								"File error! Please select another file",
								Toast.LENGTH_LONG).show();
						finish();

					}
				});
				return;
			}
		}
		videoPlayer.setSource(videoUri);
		videoPlayer.setAutoPlay(true);
		// false keeps the controls on screen while the video plays.
		videoPlayer.setHideControlsOnPlay(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.share, menu);

		MenuItem share = menu.findItem(R.id.share);
		share.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem arg0) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("video/mp4");
				// Builds a file Uri from videoPath directly, without the parse fallback used in
				// onCreate.
				sharingIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(videoPath)));
				startActivity(Intent.createChooser(sharingIntent,
						"Share Video"));
				// Returning false leaves the click unconsumed, so the usual menu handling still
				// runs after the chooser is started.
				return false;
			}
		});
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops playback whenever the activity leaves the foreground.
		videoPlayer.pause();
	}

	// Callback methods from EasyVideoCallback interface:

	@Override
	public void onError(Exception e) {
		// Something went wrong, error is stored in `e`.
		String format = "onError(): %s";
		format = String.format(format, e.getMessage());
	}

	@Override
	public void onBuffering(int i) {
		// Buffering progress in percent is stored in `i`.
		String format = "onBuffering(): %d%%";
		format = String.format(format, i);
	}

	@Override
	public void onRetry() {
		// Lets the user know that playback is retried.
		Toast.makeText(this, "Retry", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCompletion() {
		// The screen closes as soon as the video plays to its end.
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
