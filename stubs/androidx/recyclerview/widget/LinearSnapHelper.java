// Stand-in for androidx.recyclerview.widget.LinearSnapHelper: after a drag, settles the list with the item nearest its centre in the centre.
package androidx.recyclerview.widget;

import android.view.View;

public class LinearSnapHelper {
    private RecyclerView recyclerView;

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            return;
        }
        if (recyclerView != null && recyclerView.snapHelper != null) {
            throw new IllegalStateException("An instance of OnFlingListener already set.");
        }
        if (this.recyclerView != null) {
            this.recyclerView.snapHelper = null;
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.snapHelper = this;
        }
    }

    /**
     * Called only on release after a drag, ignoring velocity; the library also snaps once any
     * scroll settles and chooses fling targets from velocity.
     */
    void snap(RecyclerView list) {
        RecyclerView.LayoutManager layout = list.getLayoutManager();
        boolean vertical = layout.canScrollVertically();
        int center = vertical
                ? list.getPaddingTop() + (list.getHeight() - list.getPaddingTop() - list.getPaddingBottom()) / 2
                : list.getPaddingLeft() + (list.getWidth() - list.getPaddingLeft() - list.getPaddingRight()) / 2;
        Integer nearest = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            int distance = (vertical ? child.getTop() + child.getBottom() : child.getLeft() + child.getRight()) / 2 - center;
            if (nearest == null || Math.abs(distance) < Math.abs(nearest)) {
                nearest = distance;
            }
        }
        if (nearest != null) {
            list.smoothScrollBy(vertical ? 0 : nearest, vertical ? nearest : 0);
        }
    }
}
