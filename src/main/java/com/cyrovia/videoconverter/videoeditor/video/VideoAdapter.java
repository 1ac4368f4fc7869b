/*
 * Backs a list of videos: each row shows the file name from the item's path and a small MediaStore
 * thumbnail found by the item's id. setItems and clear replace or empty the private list and
 * notify the view. getView reuses a row's cached VideoHolder and, on each bind, tags the thumbnail
 * view with the position and starts a ThumbnailTask. The task records that tag when created and
 * fetches the bitmap in the background through the context's content resolver. It sets the bitmap
 * only if the view still carries the same tag.
 */
package com.cyrovia.videoconverter.videoeditor.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrovia.hdvideotomp3.mp4tomp3.R;
import com.cyrovia.videoconverter.videoeditor.list.VideoItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class VideoAdapter extends BaseAdapter {
    ImageLoader imageLoader;
    private ArrayList<VideoItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public VideoAdapter(Context context, ImageLoader imageLoader) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.imageLoader = imageLoader;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    public final VideoItem getEntry(int position) {
        return items.get(position);
    }

    @Override
    public final Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are just positions, so they change whenever setItems reorders or replaces the list.
        return position;
    }

    /**
     * A null argument makes addAll throw; the error is printed, the list is left empty and the
     * view is still notified.
     */
    public final void setItems(List<VideoItem> items) {
        try {
            this.items.clear();
            this.items.addAll(items);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        VideoHolder holder = null;
        // A new row is inflated from video_item and its views are cached in the holder; a recycled
        // row takes the holder back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_item, null);
            holder = new VideoHolder();
            holder.thumbView = (ImageView) convertView.findViewById(R.id.imgQueue);
            holder.nameView = (TextView) convertView.findViewById(R.id.fileNanme);
            convertView.setTag(holder);
        } else {
            holder = (VideoHolder) convertView.getTag();
        }
        // The tag must be set before the task is built, because its constructor reads it as the
        // position to compare against later.
        holder.thumbView.setTag(position);
        holder.nameView.setText(new File(items.get(position).path).getName());
        try {
            // A new task starts on every bind, even for recycled views; an older task for the same
            // view that finishes later finds another position in the tag and shows nothing.
            new ThumbnailTask(holder.thumbView, items.get(position).videoId).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public final void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public final class VideoHolder {
        TextView nameView;
        ImageView thumbView;
    }

    // Loads the MediaStore thumbnail of a video by its id off the UI thread
    final class ThumbnailTask extends AsyncTask<Void, Void, Void> {
        Bitmap thumbnail;
        String videoId;
        ImageView imageView;
        Object position;

        public ThumbnailTask(ImageView imageView, String videoId) {
            super();
            this.imageView = imageView;
            this.videoId = videoId;
            // Captured now, while the row is bound to this position; the boxed Integer is compared
            // by value in onPostExecute.
            this.position = imageView.getTag();
        }

        @Override
        protected final Void doInBackground(Void[] params) {
            // Runs off the UI thread. The id string is parsed as a long, e.g. "42" gives 42.
            // MICRO_KIND requests the smallest stored thumbnail size, and null options mean
            // default decoding.
            thumbnail = MediaStore.Video.Thumbnails.getThumbnail(
                    context.getContentResolver(),
                    Long.parseLong(this.videoId),
                    MediaStore.Video.Thumbnails.MICRO_KIND,
                    null);
            return null;
        }

        @Override
        protected final void onPostExecute(Void result) {
            // If the row was rebound meanwhile, the tag differs, e.g. 17 against 3, and the
            // fetched bitmap is dropped. On a match, a null thumbnail clears the image.
            if (position.equals(imageView.getTag())) {
                imageView.setImageBitmap(thumbnail);
            }
            super.onPostExecute(result);
        }
    }
}
