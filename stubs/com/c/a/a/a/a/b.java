// Stand-in for the image loader's disk cache under its shrunk name: Universal Image Loader's
// UnlimitedDiskCache.
package com.c.a.a.a.a;

import java.io.File;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

public class b extends UnlimitedDiskCache {
    public b(File cacheDir) {
        super(cacheDir);
    }
}
