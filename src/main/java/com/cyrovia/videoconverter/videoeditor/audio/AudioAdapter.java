/*
 * Backs a list of audio files in which each row shows only the file name taken from a VideoItem's
 * path. setItems and clear replace or empty the private list, then notify the attached view so it
 * redraws. getView builds each row from that list. Rows are recycled: the first bind inflates
 * audio_item and stores its views in an AudioHolder set as the view's tag, and later binds reuse
 * that holder instead of looking the views up again.
 */
package com.cyrovia.videoconverter.videoeditor.audio;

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

public final class AudioAdapter extends BaseAdapter {
    private ArrayList<VideoItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public AudioAdapter(Context context) {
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
        // Ids equal positions, so an id does not stay with its item after setItems reorders or
        // replaces the list.
        return position;
    }

    /**
     * If items is null, addAll throws, the error is printed and the adapter is left empty, but the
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
        AudioHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.audio_item, null);
            holder = new AudioHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.imgQueue);
            holder.nameView = (TextView) convertView.findViewById(R.id.fileNanme);
            convertView.setTag(holder);
        } else {
            holder = (AudioHolder) convertView.getTag();
        }
        holder.iconView.setTag(position);
        // Only the last path segment is shown, e.g. /sdcard/Music/song.mp3 becomes song.mp3.
        holder.nameView.setText(new File(items.get(position).path).getName());
        return convertView;
    }

    public final void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public final class AudioHolder {
        TextView nameView;
        ImageView iconView;
    }
}
