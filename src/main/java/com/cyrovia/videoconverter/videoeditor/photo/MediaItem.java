package com.cyrovia.videoconverter.videoeditor.photo;

/**
 * Plain holder of a photo's name and path.
 */
public final class MediaItem {
    public String name;
    public String path;
}
