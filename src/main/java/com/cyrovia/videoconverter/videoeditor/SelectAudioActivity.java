/*
 * Lists the device's audio files from the MediaStore in a grid and lets the user play, pick or
 * delete one. onCreate queries the audio files on a worker thread and posts the results back to
 * the main thread to fill the adapter. A grid tap records the tapped entry in selectedItem and
 * shows a small action menu. The menu's handler then acts on that entry: it opens a player
 * chooser, stores the path in AddSound.selectedSoundPath and closes, or deletes the matching
 * MediaStore rows after a confirmation dialog.
 */
package com.cyrovia.videoconverter.videoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.b.a.a.ActionItem;
import com.b.a.a.QuickAction;
import com.cyrovia.hdvideotomp3.mp4tomp3.R;
import com.cyrovia.videoconverter.videoeditor.audiolist.AudioListAdapter;
import com.cyrovia.videoconverter.videoeditor.list.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectAudioActivity extends Activity {

	private GridView gridView;
	AudioListAdapter adapter;

	/**
	 * Set by itemClickListener and read by the action menu handler, so every menu action works on
	 * the most recently tapped grid entry.
	 */
	VideoItem selectedItem;
	/**
	 * Starts empty and is replaced on the main thread once the background query finishes. The
	 * delete action also removes entries from it.
	 */
	List<VideoItem> audioList = new ArrayList<VideoItem>();
	Handler handler;
	ImageView emptyView;

	private QuickAction actionMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.select_sound_activity);

		// Keep the screen on while this screen is shown

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Created on the main thread, so runnables posted from the worker thread below run there
		// and can touch views and the adapter.
		handler = new Handler();
		gridView = (GridView) findViewById(R.id.gridGallery);
		gridView.setFastScrollEnabled(true);

		adapter = new AudioListAdapter(getApplicationContext());

		gridView.setOnItemClickListener(itemClickListener);
		gridView.setAdapter(adapter);

		emptyView = (ImageView) findViewById(R.id.imgNoMedia);

		new Thread() {
			public void run() {
				// The query runs on this worker thread, which then ends; the posted runnable
				// runs on the main thread, because the Handler was created there, and updates
				// the adapter.
				final ArrayList<VideoItem> sounds = queryAudioFiles();
				handler.post(new Runnable() {
					public void run() {
						audioList = sounds;
						adapter.setItems(audioList);
						if (adapter.isEmpty()) {
							emptyView.setVisibility(View.VISIBLE);
						} else {
							emptyView.setVisibility(View.GONE);
						}
						// The empty image above follows the adapter's state, while this toast
						// checks the raw list, including a null list.
						if (audioList == null || audioList.size() <= 0) {
							Toast.makeText(getApplicationContext(),
									"You don't have any file", Toast.LENGTH_LONG)
									.show();
						}
					}
				});
			};
		}.start();

		// The numeric ids 1, 3 and 4 are what onItemClick receives and compares against to choose
		// Play, Select or Delete.
		ActionItem playItem = new ActionItem(1, "Play",
				ContextCompat.getDrawable(this,
						android.R.drawable.ic_menu_slideshow));
		ActionItem selectItem = new ActionItem(3, "Select",
				ContextCompat.getDrawable(this,
						android.R.drawable.ic_input_get));
		ActionItem deleteItem = new ActionItem(4, "Delete",
				ContextCompat
						.getDrawable(this, android.R.drawable.ic_menu_delete));

		// Create menu
		actionMenu = new QuickAction(this);
		// Items appear in the order they are added, Select first, regardless of their ids.
		actionMenu.addActionItem(selectItem);
		actionMenu.addActionItem(playItem);
		actionMenu.addActionItem(deleteItem);

		actionMenu.itemClickListener = new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(int actionId) {
				if (actionId == 1) {
					Uri uri = null;
						try {
							uri = Uri.fromFile(new File(selectedItem.path));
						} catch (Exception e) {
							try {
								uri = Uri.parse(selectedItem.path);
							} catch (Exception e1) {
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(getApplicationContext(),
												"File error! Please select another file",
												Toast.LENGTH_LONG).show();
									}
								});
								return;
							}
						}
					try {
						Intent intent = new Intent(
								android.content.Intent.ACTION_VIEW, uri);

						intent.setDataAndType(uri, "audio/*");

						startActivity(Intent.createChooser(intent, "Open Audio"));
					} catch (Exception e) {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(),
										"Not found player",
										Toast.LENGTH_LONG).show();
							}
						});
					}
				} else if (actionId == 3) {
					// Hands the chosen path back through a static field, then finish() returns to
					// the previous screen.
					AddSound.selectedSoundPath = selectedItem.path;
					finish();
				} else if (actionId == 4) {
					// Deletion happens only through the OK button. The dialog is not cancelable,
					// so it is dismissed only by OK or Cancel.
					new AlertDialog.Builder(SelectAudioActivity.this)
							.setTitle(R.string.app_name)
							.setMessage("Are you sure to delete file?")
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											String[] paths = { selectedItem.path };
											// Column names to query
											String[] projection = {
													MediaStore.Audio.Media._ID,
													MediaStore.Audio.Media.DATA,
													MediaStore.Audio.Media.TITLE };

											// WHERE clause for the query
											String selectionClause = "";

											// Builds one selector per path
											for (int i = 0; i <= 0; i++) {
												// Check if the where clause is
												// empty
												if (selectionClause.equals("")) {
													// dont use an or in the
													// where clause as its the
													// first selector
												} else {
													// appends an OR in the
													// where clause to
													// account for all the
													// paths
													selectionClause += " OR ";
												}
												// appends the where clause
												// with the column to match
												selectionClause += MediaStore.Audio.Media.DATA
														+ "=?";
											}
											// Looks up every MediaStore audio row whose DATA
											// column equals the selected path. For example, the
											// clause becomes "_data=?" with the path bound as its
											// one argument.
											Cursor c = getApplicationContext()
													.getContentResolver()
													.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
															projection,
															selectionClause,
															paths, null);
											c.moveToFirst();
											while (!c.isAfterLast()) {

												// Deletes each matched row through its own content
												// Uri. For example, a row with _ID 42 is deleted at
												// EXTERNAL_CONTENT_URI/42.
												getApplicationContext()
														.getContentResolver()
														.delete(ContentUris
																.withAppendedId(
																		MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
																		c.getInt(c
																				.getColumnIndex(MediaStore.Audio.Media._ID))),
																null, null);
												c.moveToNext();
											}
											c.close();

											// After the MediaStore rows are gone, the entry is
											// dropped from the backing list. The adapter is then
											// cleared and refilled so the grid shows the shorter
											// list.
											audioList.remove(selectedItem);
											adapter.items.clear();
											adapter.notifyDataSetChanged();
											adapter.setItems(audioList);
											adapter.notifyDataSetChanged();
										}
									})
							.setNeutralButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.dismiss();
										}
									}).setCancelable(false).show().show();
				}
			}
		};

	}

	/**
	 * Reads the DATA path and _ID of every external audio file into VideoItems. On any query
	 * failure it logs the error and returns whatever was collected, possibly an empty list.
	 */
	final ArrayList<VideoItem> queryAudioFiles() {
		Cursor cursor;
		int column_index;

		cursor = null;
		String[] columns = { MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media._ID };
		ArrayList<VideoItem> aList = new ArrayList<VideoItem>();

		try {
			cursor = getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null,
					null, MediaStore.Audio.Media._ID);
			if (cursor != null && cursor.getCount() > 0) {

				while (cursor.moveToNext()) {
					VideoItem item = new VideoItem();
					// The audio _ID is stored in the videoId field because VideoItem is shared
					// with the video list.
					item.videoId = cursor.getString(cursor
							.getColumnIndex(MediaStore.Audio.Media._ID));
					column_index = cursor
							.getColumnIndex(MediaStore.Audio.Media.DATA);
					item.path = cursor.getString(column_index);
					aList.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing sits in its own try so that a failure there is swallowed and does not
			// replace the list being returned.
			try {
				cursor.close();
			} catch (Exception e) {
			}
		}
		Collections.reverse(aList);
		return aList;
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Shows the menu anchored to the tapped cell. selectedItem is set right after, before
			// the user can pick a menu action.
			actionMenu.show(view);
			selectedItem = adapter.getEntry(position);
		}
	};

}
