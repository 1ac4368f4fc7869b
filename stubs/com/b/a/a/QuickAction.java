// Stand-in for the quick-action library's popup: a list dialog of the added items; a tap on one
// calls itemClickListener with that item's id.
package com.b.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class QuickAction {
    final Context context;
    final List<ActionItem> items = new ArrayList<ActionItem>();
    public OnActionItemClickListener itemClickListener;

    public QuickAction(Context context) {
        this.context = context;
    }

    public void addActionItem(ActionItem item) {
        items.add(item);
    }

    public void show(View anchor) {
        // The anchor is ignored; the dialog is not placed beside the view.
        String[] titles = new String[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).title;
        }
        new AlertDialog.Builder(context).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                itemClickListener.onItemClick(items.get(which).actionId);
            }
        }).show();
    }

    public interface OnActionItemClickListener {
        void onItemClick(int actionId);
    }
}
