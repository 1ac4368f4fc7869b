/*
 * Backs a view of photos built from MediaItem entries, loading each picture from its file path
 * through the ImageLoader passed to the constructor. setItems and clear replace or empty the
 * private list and then notify the attached view. getView inflates photo_item for a new row and
 * keeps its single image view in a PhotoHolder tag, so recycled rows skip the lookup. Each bind
 * hands that image view to the loader wrapped in an ImageViewAware. The loader then fills it
 * asynchronously.
 */
package com.cyrovia.videoconverter.videoeditor.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyrovia.hdvideotomp3.mp4tomp3.R;

import java.util.ArrayList;
import java.util.List;

public final class PhotoAdapter extends BaseAdapter {
    ImageLoader imageLoader;
    private ArrayList<MediaItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public PhotoAdapter(Context context, ImageLoader imageLoader) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.imageLoader = imageLoader;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    public final MediaItem getEntry(int position) {
        return items.get(position);
    }

    @Override
    public final Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * A null argument makes addAll throw; the error is printed, the adapter stays empty and the
     * view is still notified.
     */
    public final void setItems(List<MediaItem> items) {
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
        // Declared final so the anonymous listener below can reach the holder's image view.
        final PhotoHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.photo_item, null);
            holder = new PhotoHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imgQueue);

            convertView.setTag(holder);
        } else {
            holder = (PhotoHolder) convertView.getTag();
        }
        holder.imageView.setTag(position);

        try {
            imageLoader.displayImage("file://" + items.get(position).path, new ImageViewAware(holder.imageView), null, new SimpleImageLoadingListener() {

                // Puts the placeholder photo into the item's image view
                @Override
                public void onLoadingStarted(String args,
                              View view) {
                    holder.imageView.setImageResource(R.drawable.photo);
                    super.onLoadingStarted(args, view);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

    public final void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public final class PhotoHolder {
        ImageView imageView;

    }
}
