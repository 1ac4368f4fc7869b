// Stand-in for the quick-action library's popup: a list dialog of the added items; a tap on one
// calls g with that item's id.
package com.b.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class c {
    final Context context;
    final List<com.b.a.a.a> items = new ArrayList<com.b.a.a.a>();
    public a g;

    public c(Context context) {
        this.context = context;
    }

    public void a(com.b.a.a.a item) {
        items.add(item);
    }

    public void b(View anchor) {
        String[] titles = new String[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).title;
        }
        new AlertDialog.Builder(context).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                g.a(items.get(which).id);
            }
        }).show();
    }

    public interface a {
        void a(int id);
    }
}
