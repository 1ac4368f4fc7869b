// Stand-in for the quick-action library's action item: an id, a title and an icon.
package com.b.a.a;

import android.graphics.drawable.Drawable;

public class a {
    final int id;
    final String title;
    final Drawable icon;

    public a(int id, String title, Drawable icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }
}
