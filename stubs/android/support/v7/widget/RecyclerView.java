// Stand-in for the support library's RecyclerView: a grid that makes and binds a holder for every
// item of its adapter, in as many columns as its layout manager's span count.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

public class RecyclerView extends GridLayout {
    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(GridLayoutManager layoutManager) {
        setColumnCount(layoutManager.spanCount);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(a adapter) {
        removeAllViews();
        for (int position = 0; position < adapter.a(); position++) {
            v holder = adapter.a(this);
            holder.position = position;
            adapter.a(holder, position);
            addView(holder.itemView);
        }
    }

    public abstract static class a<VH extends v> {
        public abstract int a();

        public abstract VH a(ViewGroup parent);

        public abstract void a(VH holder, int position);
    }

    public abstract static class v {
        final View itemView;
        int position;

        public v(View itemView) {
            this.itemView = itemView;
        }

        public final int d() {
            return position;
        }
    }
}
