/*
 * Lists audio files from the device media store that lie under the app's audio folder in a grid,
 * and offers play, share or delete for the tapped one. onCreate builds the grid and adapter, runs
 * queryAudioFiles on a worker thread, and posts the result back to fill the adapter and toggle the
 * empty-state image. A grid tap opens the QuickAction menu at the tapped cell and records
 * selectedItem, which the menu callback then reads to build the file Uri for the chosen action.
 * Deleting removes the matching media store rows and the entry from audioItems, then refills the
 * adapter.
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
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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

public class MySoundActivity2 extends Activity {

	private GridView gridView;
	AudioAdapter adapter;
	ImageView noMediaView;

	Handler handler;
	/**
	 * Replaced wholesale by the background query's result on the UI thread; the delete handler
	 * later removes entries from whichever list it then holds.
	 */
	List<VideoItem> audioItems = new ArrayList<VideoItem>();
	/**
	 * Set on each grid tap; the menu's action callback reads its path, so an action only has a
	 * file to work on once a tap has set it.
	 */
	VideoItem selectedItem;
	private QuickAction actionMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list_my_sound_activity_second);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		handler = new Handler();
		gridView = (GridView) findViewById(R.id.gridGallery);
		gridView.setFastScrollEnabled(true);
		adapter = new AudioAdapter(getApplicationContext());
		gridView.setOnItemClickListener(itemClickListener);
		gridView.setAdapter(adapter);

		noMediaView = (ImageView) findViewById(R.id.imgNoMedia);
		// The query runs on this new thread, which then ends; the block posted to handler, which
		// was created on the UI thread in onCreate, updates the views there.
		new Thread() {

			public void run() {
				final ArrayList<VideoItem> sounds = queryAudioFiles();
				handler.post(new Runnable() {

					@Override
					public void run() {
						// The list and adapter are updated here, inside the posted block, because
						// Android lets views be changed only on the UI thread.
						audioItems = sounds;
						adapter.setItems(audioItems);
						if (adapter.isEmpty()) {
							noMediaView.setVisibility(View.VISIBLE);
						} else {
							noMediaView.setVisibility(View.GONE);

						}
						// Reached with an empty list when no audio lies in the folder or the query
						// failed before adding anything, since queryAudioFiles returns an empty
						// list rather than null in those cases.
						if (audioItems == null || audioItems.size() <= 0) {
							Toast.makeText(getApplicationContext(),
									"You don't have any file", Toast.LENGTH_LONG)
									.show();
						}

					}
				});
			};
		}.start();
		StartAppAd.showAd(this);
		// actions offered for the tapped file
		final ActionItem playStatusItem = new ActionItem(1, "Play",
				android.support.v4.content.ContextCompat.getDrawable(this,
						android.R.drawable.ic_menu_slideshow));
		final ActionItem shareStatusItem = new ActionItem(2, "Share",
				android.support.v4.content.ContextCompat.getDrawable(this,
						android.R.drawable.ic_menu_share));
		final ActionItem deleteStatusItem = new ActionItem(4, "Delete",
				android.support.v4.content.ContextCompat.getDrawable(this,
						android.R.drawable.ic_menu_delete));

		actionMenu = new QuickAction(this);
		actionMenu.addActionItem(playStatusItem);
		actionMenu.addActionItem(shareStatusItem);
		actionMenu.addActionItem(deleteStatusItem);
		// The ids given to the ActionItems above pick the branch below: 1 plays, 2 shares and 4
		// deletes.
		actionMenu.itemClickListener = new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(int actionId) {
				// If building a file Uri from the path throws, the raw path is parsed as a Uri
				// instead; if that throws too, a toast is shown and no action runs.
				Uri audioUri = null;
				try {
					audioUri = Uri.fromFile(new File(selectedItem.path));
				} catch (Exception e) {
					try {
						audioUri = Uri.parse(selectedItem.path);
					} catch (Exception e1) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(),
										"File error! Please select another file",
										Toast.LENGTH_LONG).show();
							}
						});
						return;
					}
				}
				if (actionId == 1) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								audioUri);
						// setDataAndType replaces the data set by the constructor and adds the
						// audio MIME type, so apps that declare audio playback appear in the
						// chooser.
						intent.setDataAndType(audioUri, "audio/*");
						// startActivity throws when no app can handle the intent; the catch below
						// turns that into a toast.
						startActivity(Intent.createChooser(intent,
								"Open Audio"));

					} catch (Exception e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(),
										"Not found application to play",
										Toast.LENGTH_LONG).show();
							}
						});
					}
				} else if (actionId == 2) {
					try {
						Intent sharingIntent = new Intent();
						sharingIntent.setAction(Intent.ACTION_SEND);
						// The file Uri travels as EXTRA_STREAM with a generic audio type, so any
						// app that accepts audio can take it.
						sharingIntent.putExtra(Intent.EXTRA_STREAM, audioUri);
						sharingIntent.setType("audio/*");
						startActivity(Intent.createChooser(sharingIntent,
								"Share Audio"));
					} catch (Exception e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(),
										"Not found application to share",
										Toast.LENGTH_LONG).show();
							}
						});
					}
				} else if (actionId == 3) {
					AppRater.rateApp(getApplicationContext().getPackageName(),
							MySoundActivity2.this);
				} else if (actionId == 4) {
					new AlertDialog.Builder(MySoundActivity2.this)
							.setTitle(R.string.app_name)
							.setMessage("Are you sure to delete file?")
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The selected path is the single bound argument for
											// the "_data=?" clause built below.
											String[] sel = new String[] { selectedItem.path };

											Context context = getApplicationContext();

											String[] cols = { "_id",
													"_data", "title" };

											String where = "";
											// The loop runs once, with i equal to 0, so where ends
											// as "_data=?" with no " OR " added.
											for (int i = 0; i <= 0; i++) {
												if (!where.equals("")) {
													where += " OR ";
												}
												where += "_data=?";
											}
											Cursor cur = context
													.getContentResolver()
													.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
															cols,
															where,
															sel,
															null);

											// Every media store row whose _data matches the path
											// is deleted by its _id, appended to the external
											// audio content Uri.
											cur.moveToFirst();
											while (!cur.isAfterLast()) {
												context
														.getContentResolver()
														.delete(ContentUris
																.withAppendedId(
																		MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
																		cur.getInt(cur.getColumnIndex("_id"))),
																null,
																null);

												cur.moveToNext();
											}

											cur.close();

											// Only after the rows are deleted is the entry dropped
											// from audioItems (List.remove matches by equals), and
											// the adapter is cleared and refilled so the grid
											// stops showing it.
											audioItems
													.remove(selectedItem);
											adapter.clear();
											adapter.setItems(audioItems);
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
									}).setCancelable(false).show().show();
				}
			}
		};
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// The menu opens at the tapped cell before selectedItem is set, which works because
			// its callback runs only on a later tap of an action.
			actionMenu.show(v);
			selectedItem = adapter.getEntry(position);
		}
	};

	// query audio files from the media store that lie in the app's audio folder
	final ArrayList<VideoItem> queryAudioFiles() {
		// Runs on the worker thread started in onCreate; it reads only _data and _id of every
		// external audio row, sorted by _id ascending.
		ArrayList<VideoItem> tmpList = new ArrayList<VideoItem>();
		Cursor cur = null;
		try {
			cur = getContentResolver()
					.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.MediaColumns.DATA,
									BaseColumns._ID }, null, null,
							BaseColumns._ID);
			if (cur != null && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					VideoItem item = new VideoItem();
					item.videoId = cur.getString(cur
							.getColumnIndex(BaseColumns._ID));
					item.path = cur.getString(cur
							.getColumnIndex(MediaStore.MediaColumns.DATA));

					// Rows with no path, or a path that does not contain StoragePaths.audioDir,
					// are skipped; the test is a substring match, so that text anywhere in the
					// path passes.
					if (item.path != null && item.path.contains(StoragePaths.audioDir)) {
						tmpList.add(item);
					}
				}
			}
		} catch (Exception e) {
			// On any error the items gathered so far are still returned.
			e.printStackTrace();
		} finally {
			try {
				// cur is null if the query threw before assignment or returned null; the
				// NullPointerException from close is then swallowed here.
				cur.close();
			} catch (Exception e) {
			}
		}
		// Reversing the ascending _id order puts the highest _id first, so ids 3, 7, 9 come out as
		// 9, 7, 3.
		Collections.reverse(tmpList);
		return tmpList;
	}
}
