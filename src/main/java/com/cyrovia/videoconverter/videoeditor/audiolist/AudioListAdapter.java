/*
 * Backs a list of audio files whose rows show the file name from each VideoItem's path. The item
 * list is a public field, so callers may change it directly. Any such change needs
 * notifyDataSetChanged before the view reflects it. setItems makes that call itself after
 * replacing the contents. getView inflates audio_item once per new row, caches its views in an
 * AudioListHolder set as the tag, and reuses that holder for recycled rows.
 */
package com.cyrovia.videoconverter.videoeditor.audiolist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrovia.hdvideotomp3.mp4tomp3.R;
import com.cyrovia.videoconverter.videoeditor.list.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class AudioListAdapter extends BaseAdapter {
    /**
     * setItems fills this same list in place rather than assigning a new one, so outside
     * references to it keep seeing the current contents.
     */
    public ArrayList<VideoItem> items;
    private LayoutInflater inflater;
    private Context context;

    public AudioListAdapter(Context context) {
        items = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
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
        AudioListHolder holder = null;
        if (convertView == null) {
            try {
                convertView = inflater.inflate(R.layout.audio_item, null);
                holder = new AudioListHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.imgQueue);
                holder.nameView = (TextView) convertView.findViewById(R.id.fileNanme);
                convertView.setTag(holder);
            } catch (Exception e) {
            }
        } else {
            holder = (AudioListHolder) convertView.getTag();
        }
        holder.iconView.setTag(position);
        // The label is the last path segment only, e.g. /storage/a/b.mp3 gives b.mp3.
        holder.nameView.setText(new File(items.get(position).path).getName());
        return convertView;
    }

    public final class AudioListHolder {
        TextView nameView;
        ImageView iconView;
    }
}
