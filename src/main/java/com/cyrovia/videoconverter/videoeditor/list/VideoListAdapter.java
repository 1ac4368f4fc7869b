/*
 * Feeds a list view from the public videos list, showing each row's file name and a micro
 * thumbnail. getView reuses inflated rows through a ViewHolder kept as the row's tag. It stamps
 * the row's image view with its position and starts a ThumbnailLoader. The loader fetches the
 * thumbnail off the main thread and applies it only if that stamp still matches.
 */
package com.cyrovia.videoconverter.videoeditor.list;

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

import java.io.File;
import java.util.ArrayList;

public final class VideoListAdapter extends BaseAdapter
{
  /**
   * Filled by callers; getCount, getVideo and getView read it directly on every call, so its
   * contents decide what each row shows.
   */
  public ArrayList<VideoItem> videos = new ArrayList<>();
  private LayoutInflater inflater;
  private Context context;

  public final int getCount()
  {
    return this.videos.size();
  }

  public final VideoItem getVideo(int position)
  {
    return this.videos.get(position);
  }

  public final long getItemId(int position)
  {
    // The position itself serves as the id, so an item's id changes whenever the list order
    // changes.
    return position;
  }

  public final Object getItem(int position)
  {
    return getVideo(position);
  }

  public VideoListAdapter(Context context)
  {
    this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    // Kept for the loaders, which reach the content resolver through it.
    this.context = context;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder viewHolder;
    // A null convertView means no recycled row is on hand, so a new row is inflated and its child
    // views are cached in a ViewHolder on its tag.
    if (convertView == null) {
    	viewHolder = null;
		try {
			convertView = this.inflater.inflate(R.layout.video_item, null);
			viewHolder = new ViewHolder();
			viewHolder.thumbView = ((ImageView)convertView.findViewById(R.id.imgQueue));
			viewHolder.nameView = ((TextView)convertView.findViewById(R.id.fileNanme));
			convertView.setTag(viewHolder);
		} catch (Exception e) {
			
			e.printStackTrace();
		}

    }
    else
    {
      // A recycled row already carries its ViewHolder, so the child lookups are skipped.
      viewHolder = (ViewHolder)convertView.getTag();
    }
    // Must be set before the loader is built, because the constructor captures this tag and
    // onPostExecute compares against it.
    viewHolder.thumbView.setTag(Integer.valueOf(position));
    // Only the last path segment is shown, e.g. /storage/x/clip.mp4 shows clip.mp4.
    viewHolder.nameView.setText(new File(this.videos.get(position).path).getName());
    // A loader starts on every bind; its result shows only while the view still holds this
    // position, so a late result from a recycled row can't overwrite a newer thumbnail.
    ThumbnailLoader thumbnailLoader = new ThumbnailLoader(viewHolder.thumbView, this.videos.get(position).videoId);
    thumbnailLoader.execute();
    return convertView;
  }

  public final class ViewHolder
  {
    TextView nameView;
    ImageView thumbView;

    public ViewHolder()
    {
    }
  }

  /**
   * Raw AsyncTask with no parameters or result; the bitmap is passed through a field written in
   * doInBackground and read in onPostExecute.
   */
  final class ThumbnailLoader extends AsyncTask
  {
    Bitmap thumbnail;
    ImageView imageView;
    String videoId;
    Object position;

    protected final Object doInBackground(Object[] params)
    {
      // Long.parseLong throws if videoId is null or not numeric, and the task then fails.
      this.thumbnail = MediaStore.Video.Thumbnails.getThumbnail(VideoListAdapter.this.context.getContentResolver(), Long.parseLong(this.videoId), MediaStore.Video.Thumbnails.MICRO_KIND, null);

      return null;
    }

    protected final void onPostExecute(Object result)
    {
      // Integer.equals compares values, so the bitmap is set only if the view still holds the
      // position captured when the loader was created.
      if (this.position.equals(this.imageView.getTag()))
        this.imageView.setImageBitmap(this.thumbnail);
      super.onPostExecute(result);
    }

    public ThumbnailLoader(ImageView imageView, String videoId)
    {
      this.imageView = imageView;
      this.videoId = videoId;
      // Captures the stamp at creation time, so a later re-stamp by a recycled row makes the
      // comparison in onPostExecute fail.
      this.position = imageView.getTag();
    }
  }
}
