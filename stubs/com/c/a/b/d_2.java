// Stand-in for the image loader under its shrunk name, handing on to Universal Image Loader.
package com.c.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class d_2 extends ImageLoader {
    private static final d_2 instance = new d_2();

    public static d_2 a() {
        return instance;
    }

    public void a(e_2 config) {
        init(config.configuration);
    }

    public void a(String uri, ImageView imageView, c_2 options, com.c.a.b.f.d listener) {
        displayImage(uri, imageView, options == null ? null : options.options, listener);
    }

    public void a(String uri, com.c.a.b.e.b imageAware, c_2 options, com.c.a.b.f.d listener) {
        displayImage(uri, imageAware, options == null ? null : options.options, listener);
    }
}
