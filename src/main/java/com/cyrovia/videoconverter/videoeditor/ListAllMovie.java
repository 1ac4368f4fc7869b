/*
 * Lists every video the device's media store knows about in a grid and, on a tap, opens the
 * editing screen for the mode chosen on the main screen. The media-store query runs on a
 * background thread, and the result is handed back to the main thread through a Handler to fill
 * the adapter. MainActivity.selectedMode chooses both the header text and the next activity. The
 * tapped video's path is passed on through the static ExtractPhoto.videoPath rather than the
 * intent, and this screen then finishes.
 */
package com.cyrovia.videoconverter.videoeditor;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.cyrovia.hdvideotomp3.mp4tomp3.R;
import com.cyrovia.videoconverter.videoeditor.list.VideoItem;
import com.cyrovia.videoconverter.videoeditor.list.VideoListAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class ListAllMovie extends Activity {

    ImageView noMediaImage;
    VideoListAdapter adapter;
    Handler handler;
    private GridView gridView;
    private TextView headerText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.list_mvs_activity_second);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        handler = new Handler();

        gridView = (GridView) findViewById(R.id.gridGallery);

        gridView.setFastScrollEnabled(true);

        adapter = new VideoListAdapter(getApplicationContext());

        gridView.setOnItemClickListener(itemClickListener);

        gridView.setAdapter(adapter);

        noMediaImage = (ImageView) findViewById(R.id.imgNoMedia);

        // The query runs on this thread; handler was created on the main thread in onCreate, so
        // the posted runnable fills the grid there, and this thread then ends.
        new Thread() {
            @Override
            public void run() {
                // loadMovies always returns a list, which is empty if the query fails or finds
                // nothing.
                final ArrayList<VideoItem> movies = loadMovies();

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // The adapter's list is cleared and refilled in place, so the grid
                            // keeps the same adapter instance.
                            adapter.videos.clear();
                            adapter.videos.addAll(movies);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();

                        // The placeholder image shows only when the adapter reports no items after
                        // the refresh.
                        if (adapter.isEmpty())
                            noMediaImage.setVisibility(View.VISIBLE);
                        else
                            noMediaImage.setVisibility(View.GONE);

                        // An empty result also shows a toast in addition to the placeholder image.
                        if (movies == null || movies.size() <= 0) {
                            Toast.makeText(getApplicationContext(),
                                    "You don't have any file", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                });
            }
        }.start();

        // An ad is requested on every creation of this screen, before the video list has loaded.
        StartAppAd.showAd(this);

        headerText = (TextView) findViewById(R.id.tvHeader);
        // Modes 0 to 3 match the destination activities in itemClickListener; any other value
        // leaves the header text from the layout unchanged.
        switch (MainActivity.selectedMode) {
            case 0:
                headerText.setText("Select Video to Grab Photos");
                break;
            case 1:
                headerText.setText("Select Video to Remove Sound");
                break;
            case 2:
                headerText.setText("Select Video to Add Sound");
                break;
            case 3:
                headerText.setText("Select Video to Convert MP3");
                break;

            default:
                break;
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The path is stored statically before the next activity starts, because every
            // destination reads ExtractPhoto.videoPath in its onCreate.
            ExtractPhoto.videoPath = adapter.getVideo(position).path;

            Intent i = new Intent();
            switch (MainActivity.selectedMode) {
                case 0:
                    i.setClass(getApplicationContext(), ExtractPhoto.class);
                    break;
                case 1:
                    i.setClass(getApplicationContext(), RemoveSound.class);
                    break;
                case 2:
                    i.setClass(getApplicationContext(), AddSound.class);
                    break;
                case 3:
                    i.setClass(getApplicationContext(), ExtractMp3.class);
                    break;

                // An unknown mode falls back to frame extraction.
                default:
                    i.setClass(getApplicationContext(), ExtractPhoto.class);
                    break;
            }
            startActivity(i);
            finish();

        }
    };

    /**
     * Collects the file path and ID of each external video into VideoItem objects and returns them
     * newest-ID-first.
     */
    final ArrayList<VideoItem> loadMovies() {
        ArrayList<VideoItem> list = new ArrayList<VideoItem>();
        final String[] columns = {MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID};
        Cursor videocursor = null;
        try {
            // Rows come sorted by _ID ascending; no selection, so all external videos are
            // returned.
            videocursor = getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null,
                    null, MediaStore.Video.Media._ID);

            // A null cursor or zero rows skips the loop and leaves the list empty.
            if (videocursor != null && videocursor.getCount() > 0) {

                while (videocursor.moveToNext()) {
                    VideoItem item = new VideoItem();
                    item.videoId = videocursor
                            .getString(videocursor
                                    .getColumnIndex(MediaStore.Video.Media._ID));
                    item.path = videocursor.getString(videocursor
                            .getColumnIndex(MediaStore.Video.Media.DATA));
                    list.add(item);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                videocursor.close();
            } catch (Exception ex) {
            }
        }
        // Reversing the ascending order puts the highest ID first; IDs 5, 9 and 12 come back as
        // 12, 9, 5.
        Collections.reverse(list);
        return list;

    }
}
