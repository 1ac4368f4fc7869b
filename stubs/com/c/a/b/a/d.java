// Stand-in for the image loader's scale types under their shrunk name, handing on to Universal
// Image Loader's ImageScaleType.
package com.c.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public enum d {
    e(ImageScaleType.EXACTLY);

    public final ImageScaleType scaleType;

    d(ImageScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
