// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: lays the items out in one column or row (GridLayoutManager: in spans) that scrolls along it.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import java.util.List;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    private final int orientation;
    private final boolean reverseLayout;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    /** Items side by side across the scrolled axis. */
    int spanCount() {
        return 1;
    }

    /**
     * Lines (rows of a vertical list, columns of a horizontal one) of spanCount() items each;
     * across, each item gets an equal share of the list; along, it takes the size it asks for.
     */
    @Override
    void measureItems(RecyclerView parent, List<RecyclerView.ViewHolder> holders, int widthSpec, int heightSpec) {
        boolean vertical = orientation == VERTICAL;
        int spans = spanCount();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossPadding = vertical ? parent.getPaddingLeft() + parent.getPaddingRight() : parent.getPaddingTop() + parent.getPaddingBottom();
        int mainPadding = vertical ? parent.getPaddingTop() + parent.getPaddingBottom() : parent.getPaddingLeft() + parent.getPaddingRight();
        int crossMode = MeasureSpec.getMode(crossSpec);
        int span = crossMode == MeasureSpec.UNSPECIFIED ? 0 : Math.max(0, MeasureSpec.getSize(crossSpec) - crossPadding) / spans;
        int spanSpec = MeasureSpec.makeMeasureSpec(span, spans > 1 && crossMode != MeasureSpec.UNSPECIFIED ? MeasureSpec.EXACTLY : crossMode);
        int mainMode = MeasureSpec.getMode(mainSpec);
        int mainSize = Math.max(0, MeasureSpec.getSize(mainSpec) - mainPadding);
        int line = 0;
        int lineSize = 0;
        int cross = 0;
        int count = holders.size();
        for (int slot = 0; slot < count; slot++) {
            // With reverseLayout the items just run backward from the start edge, so a short list
            // sits at the top or left and an unscrolled list shows the last item; the library lays
            // reversed items out from the end edge instead.
            RecyclerView.ViewHolder holder = holders.get(reverseLayout ? count - 1 - slot : slot);
            View child = holder.itemView;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            Rect offsets = parent.itemOffsets(child);
            int across = lp.leftMargin + lp.rightMargin + offsets.left + offsets.right;
            int down = lp.topMargin + lp.bottomMargin + offsets.top + offsets.bottom;
            int childCross = ViewGroup.getChildMeasureSpec(spanSpec, vertical ? across : down, vertical ? lp.width : lp.height);
            int childMain = mainAxisSpec(mainMode, mainSize, vertical ? down : across, vertical ? lp.height : lp.width);
            child.measure(vertical ? childCross : childMain, vertical ? childMain : childCross);
            if (slot > 0 && slot % spans == 0) {
                line += lineSize;
                lineSize = 0;
            }
            int crossStart = slot % spans * span;
            holder.lineStart = line;
            holder.left = (vertical ? crossStart : line) + lp.leftMargin + offsets.left;
            holder.top = (vertical ? line : crossStart) + lp.topMargin + offsets.top;
            int width = child.getMeasuredWidth() + across;
            int height = child.getMeasuredHeight() + down;
            lineSize = Math.max(lineSize, vertical ? height : width);
            cross = Math.max(cross, crossStart + (vertical ? width : height));
        }
        parent.contentWidth = vertical ? cross : line + lineSize;
        parent.contentHeight = vertical ? line + lineSize : cross;
    }

    /** Along the scrolled axis an item gets its fixed size, the list's size for match_parent, or what it wants. */
    private static int mainAxisSpec(int mode, int size, int margins, int dimension) {
        if (dimension >= 0) {
            return MeasureSpec.makeMeasureSpec(dimension, MeasureSpec.EXACTLY);
        }
        if (dimension == ViewGroup.LayoutParams.MATCH_PARENT && mode != MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, size - margins), mode);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }
}
