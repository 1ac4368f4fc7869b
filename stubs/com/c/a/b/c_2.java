// Stand-in for the image loader's display options under their shrunk name, handing on to
// Universal Image Loader's DisplayImageOptions.
package com.c.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class c_2 {
    final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    public static class a {
        public int a;
        public int b;
        public int c;
        public boolean h;
        public boolean i;
        public com.c.a.b.a.d j;
        Bitmap.Config config = Bitmap.Config.ARGB_8888;

        public a a() {
            return this;
        }

        public a a(Bitmap.Config config) {
            this.config = config;
            return this;
        }

        public c_2 b() {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                    .showImageOnLoading(a)
                    .showImageForEmptyUri(b)
                    .showImageOnFail(c)
                    .cacheInMemory(h)
                    .cacheOnDisk(i)
                    .bitmapConfig(config);
            if (j != null) {
                builder.imageScaleType(j.scaleType);
            }
            return new c_2(builder.build());
        }
    }
}
