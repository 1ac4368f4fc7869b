package com.cyrovia.videoconverter.videoeditor.photo;

/**
 * Plain holder of a photo's file path and media store id.
 */
public final class MediaItem {
    public String path;
    public String id;
}
