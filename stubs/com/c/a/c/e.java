// Stand-in for the image loader's storage helper under its shrunk name, handing on to Universal
// Image Loader's StorageUtils.
package com.c.a.c;

import android.content.Context;

import java.io.File;

import com.nostra13.universalimageloader.utils.StorageUtils;

public class e {
    public static File a(Context context, String cacheDir) {
        return StorageUtils.getOwnCacheDirectory(context, cacheDir);
    }
}
