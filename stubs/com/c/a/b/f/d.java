// Stand-in for the image loader's loading listener under its shrunk name: a Universal Image
// Loader listener whose a(uri, view) runs when loading starts.
package com.c.a.b.f;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class d extends SimpleImageLoadingListener {
    public void a(String uri, View view) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        a(imageUri, view);
    }
}
