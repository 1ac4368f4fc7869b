// Stand-in for the touch gallery's view pager: shows the image file at the current item of its
// adapter.
package com.ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GalleryViewPager extends ImageView {
    FilePagerAdapter adapter;

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOffscreenPageLimit(int limit) {
    }

    public void setAdapter(FilePagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setCurrentItem(int item) {
        setImageBitmap(BitmapFactory.decodeFile(adapter.filePaths.get(item)));
    }
}
