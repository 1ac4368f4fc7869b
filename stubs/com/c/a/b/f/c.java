// Stand-in for the image loader's list scroll listener under its shrunk name: Universal Image
// Loader's PauseOnScrollListener, pausing loading while the list flings.
package com.c.a.b.f;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class c extends PauseOnScrollListener {
    public c(com.c.a.b.d_2 imageLoader) {
        super(imageLoader, false, true);
    }
}
