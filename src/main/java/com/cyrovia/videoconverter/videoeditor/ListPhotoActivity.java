/*
 * Shows a grid of MediaStore external images whose path contains StoragePaths.rootDir, highest _id
 * first, with a popup to open or delete the tapped photo. onCreate sets up the shared Universal
 * Image Loader singleton with a disk cache on external storage and connects the grid to a
 * PhotoAdapter. It then runs loadPhotos on a worker thread and posts the result back through
 * handler, which fills the adapter and switches the empty-state image. A grid tap shows the
 * QuickAction popup and stores the tapped entry in selectedItem, which the popup's action listener
 * reads. Open hands the photo to PhotoViewActivity through its static photoUri field; Delete
 * removes the matching MediaStore rows and rebuilds the adapter from photoList.
 */
package com.cyrovia.videoconverter.videoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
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
import com.cyrovia.videoconverter.videoeditor.photo.MediaItem;
import com.cyrovia.videoconverter.videoeditor.photo.PhotoAdapter;
import com.cyrovia.videoconverter.videoeditor.storage.AppRater;
import com.cyrovia.videoconverter.videoeditor.storage.StoragePaths;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListPhotoActivity extends Activity {

    /**
     * Shared with imageAdapter and the scroll listener; it stays null if a step before getInstance
     * throws in onCreate.
     */
    private ImageLoader imageLoader;
    private QuickAction quickAction;
    private GridView gridView;
    ImageView noMediaView;
    PhotoAdapter imageAdapter;
    /**
     * Grid entry last tapped, written by itemClickListener and read by every popup action to know
     * which photo to open, share or delete.
     */
    MediaItem selectedItem;
    /**
     * Replaced on the UI thread by the list loadPhotos returns; the delete handler removes from it
     * and feeds it back to the adapter.
     */
    List<MediaItem> photoList = new ArrayList<MediaItem>();

    Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts window features requested before setContentView adds content, so
        // this call must come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.list_photo_activity);
        // Keeps the display on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            // The cache folder is the external storage root plus "/.temp_tmp"; mkdirs creates it,
            // with any missing parents, before StorageUtils resolves it.
            String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ".temp_tmp";
            new File(cachePath).mkdirs();
            File cacheDir = StorageUtils.getOwnCacheDirectory(this.getBaseContext(), cachePath);
            ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this.getBaseContext());
            DisplayImageOptions.Builder imgOpts = new DisplayImageOptions.Builder();
            // EXACTLY decodes each bitmap scaled to its target view, and RGB_565 stores 2 bytes
            // per pixel instead of 4, so a 200x200 thumbnail takes 80,000 bytes rather than
            // 160,000.
            imgOpts.imageScaleType(ImageScaleType.EXACTLY);
            config.defaultDisplayImageOptions(imgOpts.bitmapConfig(Bitmap.Config.RGB_565).build());
            // The disk cache has no size cap; the memory cache holds weak references, so decoded
            // bitmaps no longer strongly held can be reclaimed by the garbage collector.
            config.diskCache(new UnlimitedDiskCache(cacheDir));
            config.memoryCache(new WeakMemoryCache());
            ImageLoaderConfiguration input = config.build();
            this.imageLoader = ImageLoader.getInstance();
            this.imageLoader.init(input);
        } catch (Exception ignored) {
            ;
        }

        this.handler = new Handler();
        this.gridView = (GridView) findViewById(R.id.gridGallery);
        this.gridView.setFastScrollEnabled(true);
        this.imageAdapter = new PhotoAdapter(this.getApplicationContext(), this.imageLoader);
        // With false then true, images keep loading while the user drags the grid and pause only
        // during a fling.
        this.gridView.setOnScrollListener(new PauseOnScrollListener(this.imageLoader, false, true));
        // itemClickListener is a field initialiser, so it is already set when onCreate runs.
        this.gridView.setOnItemClickListener(this.itemClickListener);
        this.gridView.setAdapter(this.imageAdapter);

        // Made visible or hidden by the posted runnable once the photo list arrives.
        noMediaView = (ImageView)findViewById(R.id.imgNoMedia);

        // loadPhotos runs on this worker thread, which then ends; handler was created on the main
        // thread in onCreate, so every adapter and view update runs on the UI thread.
        new Thread() {
            public void run() {
                final ArrayList<MediaItem> photos = loadPhotos();
                handler.post(new Runnable() {
                    @SuppressLint("WrongConstant")
                    public void run() {
                        // photoList now points to the worker's list, so later deletes change this
                        // same list.
                        photoList = photos;
                        imageAdapter.setItems(photoList);
                        // Visibility follows the adapter after setItems; with zero matching photos
                        // both the empty image and the toast below are shown.
                        if (imageAdapter.isEmpty()) {
                            noMediaView.setVisibility(View.VISIBLE);
                        } else {
                            noMediaView.setVisibility(View.GONE);
                        }

                        if (photoList == null || photoList.size() <= 0) {
                            Toast.makeText(getApplicationContext(), "You don't have any file", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }.start();
        // Called while loadPhotos may still be running on the worker thread.
        StartAppAd.showAd(this);
        // The popup gets two entries: id 1 opens the photo and id 4 deletes it, matched by the
        // action ids in onItemClick below.
        ActionItem open = new ActionItem(1, "Open", android.support.v4.content.ContextCompat.getDrawable(this,
                android.R.drawable.ic_menu_slideshow));
        ActionItem delete = new ActionItem(4, "Delete", android.support.v4.content.ContextCompat.getDrawable(this,
                android.R.drawable.ic_menu_delete));
        this.quickAction = new QuickAction(this);
        this.quickAction.addActionItem(open);
        this.quickAction.addActionItem(delete);
        this.quickAction.itemClickListener = new QuickAction.OnActionItemClickListener() {
            @Override
            public final void onItemClick(int actionId) {
                if (actionId == 1) {
                    try {
                        PhotoViewActivity.photoUri = Uri.fromFile(new File(selectedItem.path));
                    } catch (Exception fileEx) {
                        try {
                            PhotoViewActivity.photoUri = Uri.parse(selectedItem.path);
                        } catch (Exception parseEx) {
                            runOnUiThread(new Runnable() {
                                @SuppressLint("WrongConstant")
                                public final void run() {
                                    Toast.makeText(getApplicationContext(),
                                            "File error! Please select another file", Toast.LENGTH_LONG).show();
                                }
                            });
                            // Returning here means the viewer is not started when neither URI form
                            // could be built.
                            return;
                        }
                    }

                    Intent intent = new Intent();
                    intent.setClass(ListPhotoActivity.this, PhotoViewActivity.class);
                    ListPhotoActivity.this.startActivity(intent);
                    Log.e("Share File", selectedItem.path);
                } else if (actionId == 2) {
                    Intent intent = new Intent();

                    Uri uri;
                    try {
                        uri = Uri.fromFile(new File(selectedItem.path));
                    } catch (Exception fileEx) {
                        try {
                            uri = Uri.parse(selectedItem.path);
                        } catch (Exception parseEx) {
                            runOnUiThread(new Runnable() {
                                @SuppressLint("WrongConstant")
                                public final void run() {
                                    Toast.makeText(getApplicationContext(),
                                            "File error! Please select another file", Toast.LENGTH_LONG).show();
                                }
                            });
                            return;
                        }
                    }


                    try {
                        intent.setAction("android.intent.action.SEND");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setType("image/*");
                        // startActivity throws when no activity can handle the intent; that is
                        // caught and reported with a toast.
                        ListPhotoActivity.this.startActivity(Intent.createChooser(intent, "Share Photo"));
                    } catch (Exception shareEx) {
                        runOnUiThread(new Runnable() {
                            @SuppressLint("WrongConstant")
                            public final void run() {
                                Toast.makeText(getApplicationContext(), "Not found application to share", Toast.LENGTH_LONG)
                                        .show();
                            }
                        });
                    }


                } else {
                    if (actionId == 3) {
                        // Starts the rating flow for this app's own package name.
                        AppRater.rateApp(ListPhotoActivity.this.getApplicationContext().getPackageName(),
                                ListPhotoActivity.this);
                    } else {
                        if (actionId == 4) {
                            // Deletion happens only after confirmation; setCancelable(false) means
                            // back or an outside tap does not dismiss it, so OK or Cancel must be
                            // chosen.
                            new AlertDialog.Builder(ListPhotoActivity.this).setTitle(R.string.app_name).setMessage(
                                    "Are you sure to delete file?").setPositiveButton(
                                    "OK", new DialogInterface.OnClickListener() {
                                        public final void onClick(DialogInterface dialog, int which) {
                                            int id;
                                            String[] proj = new String[]{
                                                    "_id", "_data", "title"
                                            };
                                            String select = "";

                                            // The body runs once, for id 0, leaving select as
                                            // "_data=?", one placeholder for the single path
                                            // argument.
                                            for (id = 0; id <= 0; ++id) {
                                                if (!select.equals("")) {
                                                    select = select + " OR ";
                                                }

                                                select = select + "_data=?";
                                            }


                                            // Finds each MediaStore image row whose _data equals
                                            // the selected path; each match is deleted by its
                                            // content URI, so _id 42 gives EXTERNAL_CONTENT_URI
                                            // with /42 appended.
                                            Cursor cur = getApplicationContext().getContentResolver()
                                                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, select,
                                                            new String[]{
                                                                    selectedItem.path
                                                            }, null);
                                            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                                                // id is reused for the row's _id after the selection
                                                // loop is done with it.
                                                id = cur.getInt(cur.getColumnIndex("_id"));
                                                Uri uri = ContentUris.withAppendedId(
                                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                                                getApplicationContext().getContentResolver().delete(uri, null, null);
                                            }

                                            cur.close();

                                            // Local state changes only after the MediaStore
                                            // deletes; the adapter is cleared, given the shortened
                                            // list and notified so the grid redraws without the
                                            // item.
                                            photoList.remove(selectedItem);
                                            imageAdapter.clear();
                                            imageAdapter.setItems(photoList);
                                            imageAdapter.notifyDataSetChanged();
                                        }
                                    }).setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setCancelable(false).show().show();
                        }
                    }
                }
            }
        };
    }

    /**
     * Anchors the popup to the tapped cell and records the tapped entry for the action handler.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            quickAction.show(v);
            selectedItem = imageAdapter.getEntry(position);
        }
    };

    /**
     * Runs on the worker thread: reads _data and _id of external images in ascending _id order,
     * keeps paths containing StoragePaths.rootDir, then reverses so the highest _id comes first,
     * e.g. matching ids 3, 7, 9 return as 9, 7, 3; the result is never null.
     */
    final ArrayList<MediaItem> loadPhotos() {
        MediaItem mediaItem;
        ArrayList<MediaItem> photoList = new ArrayList<MediaItem>();
        Cursor imageCursor = null;

        try {
            String[] columns = {"_data", "_id"};
            imageCursor = getContentResolver()
                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, "_id");
            // A null or empty cursor leaves the list empty.
            if (imageCursor != null && imageCursor.getCount() > 0) {
                while (imageCursor.moveToNext()) {
                    mediaItem = new MediaItem();
                    mediaItem.path = imageCursor.getString(imageCursor.getColumnIndex("_data"));
                    mediaItem.id = imageCursor.getString(imageCursor.getColumnIndex("_id"));
                    Log.e("ID", "" + mediaItem.path);
                    // A row with no _data path is skipped, and the rest of the cursor is still read.
                    if (mediaItem.path != null && mediaItem.path.contains(StoragePaths.rootDir)) {
                        photoList.add(mediaItem);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // The finally block closes the cursor on every path; when the query returned null,
                // the exception from close is swallowed.
                imageCursor.close();
            } catch (Exception ignored) {
                ;
            }

        }

        Collections.reverse(photoList);
        return photoList;
    }
}
