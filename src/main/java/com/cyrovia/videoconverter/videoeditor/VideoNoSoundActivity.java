/*
 * Shows in a grid the media-store videos whose path contains StoragePaths.rootDir, and gives each
 * tapped entry a popup menu to play, share or delete it. onCreate builds the grid and the menu on
 * the main thread, then starts a worker thread that runs loadVideoFiles. The worker hands its
 * result back through the handler, which swaps it into files and the adapter. A grid tap records
 * selectedFile and opens the menu, and the menu listener then acts on that entry, so every menu
 * action relies on an earlier tap.
 */
package com.cyrovia.videoconverter.videoeditor;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.cyrovia.videoconverter.videoeditor.list.VideoItem;
import com.cyrovia.videoconverter.videoeditor.storage.StoragePaths;
import com.cyrovia.videoconverter.videoeditor.video.VideoAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the videos from the media store whose path lies under StoragePaths.rootDir, newest first,
 * and offers play, share and delete for the tapped one.
 */
public class VideoNoSoundActivity extends Activity {
	/**
	 * Set by the grid click listener and read by all three menu actions, so it always holds the
	 * last entry tapped.
	 */
	VideoItem selectedFile;
	/**
	 * Replaced on the main thread once the loader ends, and shrunk in place when a delete is
	 * confirmed.
	 */
	List<VideoItem> files = new ArrayList<VideoItem>();
	Handler handler;
	VideoAdapter adapter;
	private QuickAction actionMenu;
	ImageView noMediaImage;

	private GridView gridView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list_my_video_activity);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Created on the main thread before the loader thread starts, so posts from that thread
		// run back on the UI thread where views may be touched.
		handler = new Handler();

		gridView = (GridView) findViewById(R.id.gridGallery);
		gridView.setFastScrollEnabled(true);
		adapter = new VideoAdapter(getApplicationContext(), ImageLoader.getInstance());

		gridView.setOnItemClickListener(itemClickListener);
		gridView.setAdapter(adapter);
		noMediaImage = (ImageView) findViewById(R.id.imgNoMedia);
		// Runs the media-store query off the main thread so the activity is not blocked while the
		// cursor is read.
		new Thread() {

			@Override
			public void run() {
				final ArrayList<VideoItem> videos = loadVideoFiles();

				handler.post(new Runnable() {

					@Override
					public void run() {
						// Swaps the whole list in one step on the UI thread, so the adapter never
						// sees a list that is still being filled.
						files = videos;
						adapter.setItems(files);
						// An empty result, whether from no matching paths or a null cursor, shows
						// the empty-state image and a toast instead of the grid.
						if (adapter.isEmpty()) {
							noMediaImage.setVisibility(View.VISIBLE);
							Toast.makeText(getApplicationContext(),
									"You don't have any file", Toast.LENGTH_LONG).show();
						} else {
							noMediaImage.setVisibility(View.GONE);
						}
					}
				});
			}
		}.start();

		StartAppAd.showAd(this);

		// The ids 1, 2 and 4 given here are the values the menu listener below compares itemId
		// against.
		ActionItem play = new ActionItem(1, "Play",
				ContextCompat.getDrawable(this, android.R.drawable.ic_menu_slideshow));
		ActionItem share = new ActionItem(2, "Share",
				ContextCompat.getDrawable(this, android.R.drawable.ic_menu_share));
		ActionItem delete = new ActionItem(4, "Delete",
				ContextCompat.getDrawable(this, android.R.drawable.ic_menu_delete));

		actionMenu = new QuickAction(this);
		actionMenu.addActionItem(play);
		actionMenu.addActionItem(share);
		actionMenu.addActionItem(delete);

		actionMenu.itemClickListener = new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(int itemId) {
				if (itemId == 1) {
					// The player reads the path from a static field, so it must be set before the
					// activity starts.
					MyVideoPlayer.videoPath = selectedFile.path;
					startActivity(new Intent(VideoNoSoundActivity.this, MyVideoPlayer.class));
				} else if (itemId == 2) {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(selectedFile.path)));
					shareIntent.setType("video/mp4");
					startActivity(Intent.createChooser(shareIntent, "Share Video"));
				} else if (itemId == 4) {
					new AlertDialog.Builder(VideoNoSoundActivity.this)
							.setTitle(R.string.app_name)
							.setMessage("Are you sure to delete file?")
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Removes the media-store row whose DATA column equals the
									// selected path, then drops the entry locally so the grid
									// updates without a new query.
									getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
											MediaStore.Video.Media.DATA + "=?",
											new String[] { selectedFile.path });
									files.remove(selectedFile);
									adapter.setItems(files);
								}
							})
							.setNeutralButton("Cancel", null)
							.setCancelable(false).show();
				}
			}
		};
	}

	OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The menu opens before selectedFile is assigned, but a menu choice can only come
			// after this handler returns, so the action sees the new entry.
			actionMenu.show(view);
			selectedFile = adapter.getEntry(position);
		}
	};

	/**
	 * Reads every external video row with its path and id, sorted by _ID ascending, and keeps
	 * those whose path contains rootDir anywhere as a substring. A null cursor gives an empty
	 * list.
	 */
	final ArrayList<VideoItem> loadVideoFiles() {
		ArrayList<VideoItem> items = new ArrayList<VideoItem>();
		Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID },
				null, null, MediaStore.Video.Media._ID);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				VideoItem item = new VideoItem();
				item.videoId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
				item.path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
				// A null DATA value is skipped rather than passed to contains.
				if (item.path != null && item.path.contains(StoragePaths.rootDir)) {
					items.add(item);
				}
			}
			cursor.close();
		}
		// Reversing the ascending _ID order puts the highest ids first; for ids 5, 9, 12 the list
		// comes out 12, 9, 5.
		Collections.reverse(items);
		return items;
	}

}
