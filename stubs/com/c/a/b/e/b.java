// Stand-in for the image loader's image view wrapper under its shrunk name: Universal Image
// Loader's ImageViewAware.
package com.c.a.b.e;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class b extends ImageViewAware {
    public b(ImageView imageView) {
        super(imageView);
    }
}
