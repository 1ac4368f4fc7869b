// Stand-in for the video player library's view: plays its source through the platform's
// VideoView with a media controller, and reports completion and errors to its callback.
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

public class EasyVideoPlayer extends FrameLayout {
    final VideoView videoView;
    EasyVideoCallback callback;

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        videoView.setMediaController(new MediaController(context));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                callback.onCompletion();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                callback.onError(new Exception("Playback error " + what + ", " + extra));
                return true;
            }
        });
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    public void setSource(Uri source) {
        videoView.setVideoURI(source);
    }

    /**
     * Starts the VideoView at once in this stub, whereas the library stores the flag and starts
     * playback once the source is prepared.
     */
    public void setAutoPlay(boolean autoPlay) {
        if (autoPlay) {
            videoView.start();
        }
    }

    /**
     * Ignores the flag in this stub, whereas the library hides its controls once playback starts.
     */
    public void setHideControlsOnPlay(boolean hide) {
    }

    public void pause() {
        videoView.pause();
    }
}
