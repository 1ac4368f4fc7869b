/*
 * Plays a video and lets the user grab single frames from it as PNG files, shown in a swipeable
 * gallery below the player. A timer samples the playback position once a second into
 * currentPosition. The extract button runs FrameExtractTask, which pauses playback and builds an
 * ffmpeg command that seeks to that sampled time. The task runs the command off the UI thread,
 * then scans the new image, appends its path to photoPaths and shows it. The done button moves on
 * to the photo list once at least one frame exists.
 */
package com.cyrovia.videoconverter.videoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import com.ru.truba.touchgallery.GalleryWidget.FilePagerAdapter;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.cyrovia.hdvideotomp3.mp4tomp3.R;
import com.cyrovia.videoconverter.videoeditor.storage.NumberPadder;
import com.cyrovia.videoconverter.videoeditor.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ExtractPhoto extends Activity implements OnClickListener {
	VideoView videoView;
	RelativeLayout extractButton, doneButton;
	MediaController mediaController;
	private GalleryViewPager galleryPager;
	FilePagerAdapter galleryAdapter;
	List<String> photoPaths = new ArrayList<String>();
	/**
	 * Set by the list screen before this activity starts; AddSound and ExtractMp3 read the same
	 * field, so it holds the one video being edited.
	 */
	public static String videoPath;
	/**
	 * Written from the timer thread and read by the extraction task, so a frame is taken at the
	 * last sampled position, which can lag the real position by up to the one-second sampling
	 * period.
	 */
	int currentPosition;
	FfmpegExecutor executor;
	String outputPath;
	Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extract_photo);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		extractButton = (RelativeLayout) findViewById(R.id.btnExtract);
		doneButton = (RelativeLayout) findViewById(R.id.btnDone);
		extractButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);

		mediaController = new MediaController(ExtractPhoto.this);
		Uri uri = null;
		try {
			uri = Uri.fromFile(new File(videoPath));
		} catch (Exception e) {
			try {
				uri = Uri.parse(videoPath);
			} catch (Exception e1) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "File error! Please select another file", Toast.LENGTH_LONG).show();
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

		// set timer for current position; onDestroy cancels it
		timer = new Timer();
		// Starts immediately and repeats every 1000 ms; any exception from the player is only
		// logged, so currentPosition keeps its previous value.
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				try {
					currentPosition = videoView.getCurrentPosition();
				} catch (Exception e) {
					Log.e(ExtractPhoto.class.getSimpleName(), "Error get position of video");
				}
			}
		}, 0, 1000);
		PhotoViewActivity2.mode = 1;
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnExtract:
			// Each press starts a new task and creates a new output file.
			new FrameExtractTask().execute();
			break;
		case R.id.btnDone:
			// photoPaths grows only after a successful extraction, so an empty list means no frame
			// has been saved yet.
			if (photoPaths != null && photoPaths.size() > 0) {
				Intent i = new Intent();
				i.setClass(ExtractPhoto.this, ListPhotoActivity2.class);
				startActivity(i);
				finish();
			} else {

				Toast.makeText(getApplicationContext(),
						"Please press button on Video to take Photo",
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread;
	 * outputPath is written in the background and read afterwards in onPostExecute.
	 */
	final class FrameExtractTask extends AsyncTask<Void, Integer, Void> {
		ProgressDialog dialog;
		// Set when ffmpeg fails or can't run; the frame then stays out of the gallery.
		boolean failed;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(ExtractPhoto.this);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setMessage("Extracting...");
			dialog.show();
			videoView.pause();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {

			// nextInt(2) == 1 shows an ad after roughly half of the extractions, whether or not
			// they succeed.
			Random r = new Random();
			if (r.nextInt(2) == 1) {
				StartAppAd.showAd(ExtractPhoto.this);
			}

			try {
				// The progress dialog is dismissed one second later rather than at once, so it
				// stays up briefly even after a fast extraction.
				doneButton.postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				}, 1000);
			} catch (Exception e) {
			}

			// On failure the path is not added, so the gallery and the done-button check are
			// unchanged; playback is still resumed.
			if (failed) {
				videoView.start();
				Toast.makeText(getApplicationContext(), "Photo extracting failed", Toast.LENGTH_LONG).show();
				return;
			}
			// The scan lets the new PNG show up in other apps; the completion callback does
			// nothing.
			try {
				MediaScannerConnection.scanFile(getApplicationContext(),
						new String[] { outputPath }, null,
						new MediaScannerConnection.OnScanCompletedListener() {
							public void onScanCompleted(String path, Uri uri) {
							}
						});
				videoView.start();
				// With one path the adapter and pager are built fresh, which covers the first
				// extraction; later extractions only notify the existing adapter. The path is added
				// here on the UI thread, so the list is never empty and the pager sees no change
				// before it is notified.
				photoPaths.add(outputPath);
				if (photoPaths.size() <= 1) {

					galleryAdapter = new FilePagerAdapter(
							ExtractPhoto.this, photoPaths);
					galleryPager = (GalleryViewPager) findViewById(R.id.viewer);
					galleryPager.setOffscreenPageLimit(3);
					galleryPager.setAdapter(galleryAdapter);

				} else {
					galleryAdapter.notifyDataSetChanged();
				}
				// Jumps the pager to the newest frame, which is always the last item in the list.
				galleryPager.setCurrentItem(photoPaths.size() - 1);

			} catch (Exception e) {
				Log.e(ExtractPhoto.class.getSimpleName(), "null:"
						+ e.getMessage());
			}
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
			return extractFrame();
		}

		private Void extractFrame() {
			try {

				// The executor is rebuilt for every extraction and uses the temp directory from
				// StoragePaths for its work.
				executor = new FfmpegExecutor(getApplicationContext(),
						new File(StoragePaths.tempDir));

				// The millisecond timestamp in the name keeps each extraction in its own file.
				outputPath = StoragePaths.photoDir + File.separator + "photo_"
						+ System.currentTimeMillis() + ".png";
				// Uses the last sampled position, taken before playback was paused in
				// onPreExecute.
				long position = currentPosition;

				// seek time as [-]H:MM:SS.mmm
				StringBuilder builder = new StringBuilder(20);
				String sign = "";
				if (position < 0L) {
					sign = "-";
					position = Math.abs(position);
				}
				// Hours carry no padding, minutes and seconds pad to two digits, and milliseconds
				// to three; for example, 3725042 ms gives 1 h, 2 min, 5 s and 42 ms, which becomes
				// 1:02:05.042.
				NumberPadder.append(builder, sign, 0, position / 3600000L);
				NumberPadder.append(builder, ":", 2, position % 3600000L / 60000L);
				NumberPadder.append(builder, ":", 2, position % 60000L / 1000L);
				NumberPadder.append(builder, ".", 3, position % 1000L);
				String seekTime = builder.toString();

				Callbacks.ValueListener listener = new Callbacks.ValueListener() {

					@Override
					public void onValue(String value) {
						Log.e("Extract Photo", " command:" + value);
					}

					@Override
					public void onIndex(int index) {
						Log.e("Extract Photo", " Exit value:" + index);
					}
				};

				ArrayList<String> command = new ArrayList<String>();
				command.add(executor.ffmpegPath);
				// -y lets ffmpeg overwrite the output without asking.
				command.add("-y");
				// -ss placed before -i makes ffmpeg seek the input before decoding, and -t 1
				// limits the read to one second from that point.
				command.add("-ss");
				command.add(seekTime);
				command.add("-t");
				command.add("1");
				command.add("-i");
				command.add(videoPath);
				// The image2 muxer and -vframes 1 write exactly one frame to the PNG path.
				command.add("-f");
				command.add("image2");
				command.add("-vframes");
				command.add("1");
				command.add(outputPath);
				executor.runCommand(command, listener);
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return null;
		}

	}

}
