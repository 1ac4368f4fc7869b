/*
 * Holds one video's file path and media-store id for a list row.
 */
package com.cyrovia.videoconverter.videoeditor.list;

public final class VideoItem {
    public String path, videoId;

    public VideoItem() {
    }
}
