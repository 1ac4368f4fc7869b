// Stand-in for the touch gallery's file-path adapter: the list of image files that
// GalleryViewPager shows.
package com.ru.truba.touchgallery.GalleryWidget;

import android.content.Context;

import java.util.List;

public class FilePagerAdapter {
    final List<String> filePaths;

    public FilePagerAdapter(Context context, List<String> filePaths) {
        this.filePaths = filePaths;
    }

    public void notifyDataSetChanged() {
    }
}
