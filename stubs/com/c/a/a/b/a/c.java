// Stand-in for the image loader's memory cache under its shrunk name: Universal Image Loader's
// WeakMemoryCache.
package com.c.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

public class c extends WeakMemoryCache {
}
