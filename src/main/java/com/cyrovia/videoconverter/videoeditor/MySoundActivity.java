/*
 * Lists audio files from the device media store that lie under the app's audio folder and offers
 * play, share and delete on each. The media query runs on a worker thread, and its result is
 * posted back through a Handler made on the main thread, so the adapter and views change only on
 * the UI thread. A tap on a grid cell records the entry in selectedFile and opens the quick action
 * menu, whose callback then acts on that entry. Delete removes matching media store rows and
 * updates the in-memory list rather than querying again.
 */
package com.cyrovia.videoconverter.videoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.b.a.a.ActionItem;
import com.b.a.a.QuickAction;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.cyrovia.hdvideotomp3.mp4tomp3.R;
import com.cyrovia.videoconverter.videoeditor.audio.AudioAdapter;
import com.cyrovia.videoconverter.videoeditor.list.VideoItem;
import com.cyrovia.videoconverter.videoeditor.storage.AppRater;
import com.cyrovia.videoconverter.videoeditor.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MySoundActivity extends Activity {
	/**
	 * Set by each grid tap and read by the action menu callback; it keeps the last tapped entry
	 * until the next tap.
	 */
	VideoItem selectedFile;
	/**
	 * Replaced wholesale by the loaded list, then edited in place by delete before being handed
	 * back to the adapter.
	 */
	List<VideoItem> files = new ArrayList<VideoItem>();
	/**
	 * Created in onCreate on the main thread, so runnables posted to it from the loading thread
	 * run on the UI thread.
	 */
	Handler handler;
	AudioAdapter adapter;
	private QuickAction actionMenu;
	ImageView noMediaImage;

	private GridView gridView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list_my_sound_activity);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		handler = new Handler();

		gridView = (GridView) findViewById(R.id.gridGallery);
		gridView.setFastScrollEnabled(true);
		adapter = new AudioAdapter(getApplicationContext());

		gridView.setOnItemClickListener(itemClickListener);
		gridView.setAdapter(adapter);
		noMediaImage = (ImageView) findViewById(R.id.imgNoMedia);
		// add new Thread
		Thread thread = new Thread() {

			@Override
			public void run() {
				// Runs off the main thread and touches no views; only the returned list crosses
				// over, through the post below.
				final ArrayList<VideoItem> sounds = loadAudioFiles();

				handler.post(new Runnable() {

					@Override
					public void run() {
						files = sounds;
						adapter.setItems(files);
						// An empty result both shows the no-media image and raises the toast
						// below.
						if (adapter.isEmpty()) {
							noMediaImage.setVisibility(View.VISIBLE);
						} else {
							noMediaImage.setVisibility(View.GONE);
						}
						if (files != null && files.size() > 0) {

						} else {

							Toast toast = Toast.makeText(
									getApplicationContext(),
									"You don't have any file", Toast.LENGTH_LONG);
							toast.show();
						}

					}
				});
			}
		};

		thread.start();

		// startapp ad
		StartAppAd.showAd(this);

		// Item ids 1, 2 and 4 pick the branch in the menu callback below.
		ActionItem play = new ActionItem(1, "Play",
				ContextCompat.getDrawable(MySoundActivity.this,
                        android.R.drawable.ic_menu_slideshow));
		ActionItem share = new ActionItem(2, "Share",
				ContextCompat.getDrawable(MySoundActivity.this,
                        android.R.drawable.ic_menu_share));

		ActionItem delete = new ActionItem(4, "Delete",
				ContextCompat.getDrawable(MySoundActivity.this,
                        android.R.drawable.ic_menu_delete));

		actionMenu = new QuickAction(this);
		actionMenu.addActionItem(play);
		actionMenu.addActionItem(share);
		actionMenu.addActionItem(delete);

		actionMenu.itemClickListener = new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(int itemId) {
				Uri selectedFileUri;
				// A file URI is tried first; if building it throws, the raw path is parsed
				// instead, and if that throws too a toast is shown and the action is abandoned.
				try {
					selectedFileUri = Uri.fromFile(new File(selectedFile.path));
				} catch (Exception ex) {
					try {
						selectedFileUri = Uri.parse(selectedFile.path);
					} catch (Exception ex2) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast toast = Toast
										.makeText(
												getApplicationContext(),
												"File error! Please select another file",
												Toast.LENGTH_LONG);
								toast.show();
							}
						});

						return;
					}
				}

				if (itemId == 1) {
					try {
						Intent myIntent = new Intent(Intent.ACTION_VIEW,
								selectedFileUri);
						// setDataAndType sets URI and MIME type together; the chooser lets the
						// user pick any audio player, and a missing handler lands in the catch.
						myIntent.setDataAndType(selectedFileUri, "audio/*");
						startActivity(Intent.createChooser(myIntent,
								"Open Audio"));
					} catch (Exception ex) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast toast = Toast.makeText(
										getApplicationContext(),
										"Not found application to play",
										Toast.LENGTH_LONG);
								toast.show();
							}
						});
					}
				} else if (itemId == 2) {
					try {
						Intent shareIntent = new Intent();
						shareIntent.setAction(Intent.ACTION_SEND);
						// The file URI goes out as EXTRA_STREAM with a generic audio type.
						shareIntent.putExtra(Intent.EXTRA_STREAM,
								selectedFileUri);
						shareIntent.setType("audio/*");
						startActivity(Intent.createChooser(shareIntent,
								"Share Audio"));
					} catch (Exception ex) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast toast = Toast.makeText(
										getApplicationContext(),
										"Not found application to share",
										Toast.LENGTH_LONG);
								toast.show();
							}
						});
					}
				} else if (itemId == 3) {
					AppRater.rateApp(getApplicationContext()
							.getPackageName(), MySoundActivity.this);
				} else if (itemId == 4) {
					new AlertDialog.Builder(MySoundActivity.this)
							.setTitle(R.string.app_name)
							.setMessage("Are you sure to delete file?")
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// delete file
											String[] fileArrays = new String[] { selectedFile.path };
											Context mContext = getApplicationContext();
											String[] projection = {
													MediaStore.Audio.Media._ID,
													MediaStore.Audio.Media.DATA,
													MediaStore.Audio.Media.TITLE };
											String selection = "";
											// The loop runs once, for i = 0 only, so selection
											// becomes a single "_data=?" clause matching the one
											// path in fileArrays.
											for (int i = 0; i <= 0; i++) {
												if (!selection.equals("")) {
													selection += " OR ";
												}
												selection += MediaStore.Audio.Media.DATA
														+ "=?";
											}
											Cursor cur = mContext
													.getContentResolver()
													.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
															projection,
															selection,
															fileArrays, null);
											// Every media store row whose path equals the selected
											// path is deleted by its ID, so duplicate rows for one
											// file all go.
											for (cur.moveToFirst(); !cur
													.isAfterLast(); cur
													.moveToNext()) {
												long id = cur.getInt(cur
														.getColumnIndex(MediaStore.Audio.Media._ID));
												mContext.getContentResolver()
														.delete(ContentUris.withAppendedId(
																MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
																id), null, null);
											}
											cur.close();
											// The list is edited in memory instead of re-running
											// loadAudioFiles, so the grid drops the entry without
											// another media query.
											files.remove(selectedFile);
											adapter.clear();
											adapter.setItems(files);
											adapter.notifyDataSetChanged();
										}
									})
							.setNeutralButton("Cancel",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setCancelable(false).show().show();

				}
			}
		};

	}

	OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			actionMenu.show(view);
			// The menu callback runs only on a later tap, by which point selectedFile holds this
			// entry.
			selectedFile = adapter.getEntry(position);

		}
	};

	/**
	 * Queries every external audio row sorted by _id ascending, keeps those whose path contains
	 * the app's audio folder, then reverses the list so the highest ids come first; e.g. matching
	 * ids 5, 9 and 12 come back as 12, 9, 5. Any exception is printed, and the items gathered so
	 * far are returned.
	 */
	final ArrayList<VideoItem> loadAudioFiles() {
		ArrayList<VideoItem> items = new ArrayList<VideoItem>();
		String[] projection = new String[] { MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media._ID };
		String sortby = MediaStore.Audio.Media._ID;
		VideoItem item = null;
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					projection, null, null, sortby);

			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					item = new VideoItem();
					item.videoId = cursor
							.getString(cursor.getColumnIndex("_id"));
					item.path = cursor.getString(cursor.getColumnIndex("_data"));
					// A null path is skipped; the match is a substring test, so any path
					// containing the folder string passes.
					if (item.path != null && item.path.contains(StoragePaths.audioDir)) {
						items.add(item);
					}

				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Closing is wrapped because cursor is still null when the query throws or returns
			// null, and that exception is ignored.
			try {
				cursor.close();
			} catch (Exception e) {
			}
		}
		Collections.reverse(items);
		return items;
	}

}
