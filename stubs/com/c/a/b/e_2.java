// Stand-in for the image loader's set-up under its shrunk name, handing on to Universal Image
// Loader's ImageLoaderConfiguration.
package com.c.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class e_2 {
    final ImageLoaderConfiguration configuration;

    e_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class a {
        final ImageLoaderConfiguration.Builder builder;
        public c_2 b;

        public a(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        public void a(com.c.a.a.a.a.b diskCache) {
            builder.diskCache(diskCache);
        }

        public void a(com.c.a.a.b.a.c memoryCache) {
            builder.memoryCache(memoryCache);
        }

        public e_2 a() {
            if (b != null) {
                builder.defaultDisplayImageOptions(b.options);
            }
            return new e_2(builder.build());
        }
    }
}
