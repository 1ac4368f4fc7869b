// Stand-in for the video player library's callback: the events EasyVideoPlayer reports.
package com.afollestad.easyvideoplayer;

public interface EasyVideoCallback {
    void onError(Exception e);

    void onBuffering(int percent);

    void onRetry();

    void onCompletion();
}
