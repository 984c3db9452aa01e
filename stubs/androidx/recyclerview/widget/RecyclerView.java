// Stand-in for androidx.recyclerview.widget.RecyclerView: a scrolling ViewGroup that makes and binds one ViewHolder per adapter item and places them with its LayoutManager.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Every item has its view (no recycling while scrolling), so focus search and
 * findViewHolderForAdapterPosition reach any item. Children sit at their on-screen positions:
 * scrolling moves them, as in the real list.
 */
public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;

    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final State state = new State();
    private final int touchSlop;
    private Adapter<?> adapter;
    private LayoutManager layout;
    private RecycledViewPool pool = new RecycledViewPool();
    private boolean hasFixedSize;
    private int offsetX;
    private int offsetY;
    private int pendingPosition = NO_POSITION;
    private float lastX;
    private float lastY;
    private boolean dragging;
    /** Size of all items with their margins and decorations, set by the layout manager. */
    int contentWidth;
    int contentHeight;
    LinearSnapHelper snapHelper;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerViews.remove(this);
        }
        removeAllViews();
        holders.clear();
        offsetX = 0;
        offsetY = 0;
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerViews.add(this);
        }
        dataSetChanged();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout != null && layout.recyclerView != null && layout.recyclerView != this) {
            throw new IllegalArgumentException("LayoutManager " + layout + " is already attached to a RecyclerView");
        }
        if (this.layout != null) {
            this.layout.recyclerView = null;
        }
        this.layout = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
        offsetX = 0;
        offsetY = 0;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    /** With a fixed size, adapter changes lay out this list again without asking its parents. */
    public void setHasFixedSize(boolean hasFixedSize) {
        this.hasFixedSize = hasFixedSize;
    }

    /** Holders dropped by data changes go there and are taken again for items of their view type. */
    public void setRecycledViewPool(RecycledViewPool pool) {
        this.pool = pool != null ? pool : new RecycledViewPool();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        setWillNotDraw(false);
        requestLayout();
    }

    public int getItemDecorationCount() {
        return decorations.size();
    }

    public void removeItemDecorationAt(int index) {
        decorations.remove(index);
        requestLayout();
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    public int getChildAdapterPosition(View child) {
        if (child.getParent() != this) {
            throw new IllegalArgumentException("View " + child + " is not a direct child of " + this);
        }
        int index = indexOfChild(child);
        return index < holders.size() ? holders.get(index).position : NO_POSITION;
    }

    /** Scrolls so the item's row (or column) starts at the list's start; before the first layout, after it. */
    public void scrollToPosition(int position) {
        // Here the item's line always goes to the start, even when the item is already visible;
        // the library's linear layout scrolls only as far as needed, so an item below the view
        // ends at the bottom edge and a visible one stays put.
        if (!isLaidOut() || isLayoutRequested()) {
            pendingPosition = position;
            return;
        }
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder != null) {
            scrollBy(holder.lineStart - offsetX, holder.lineStart - offsetY);
        }
    }

    /** Moves the items by (x, y) along the axes the layout manager scrolls, within the content. */
    @Override
    public void scrollBy(int x, int y) {
        if (layout == null) {
            return;
        }
        int maxX = Math.max(0, contentWidth + getPaddingLeft() + getPaddingRight() - getWidth());
        int maxY = Math.max(0, contentHeight + getPaddingTop() + getPaddingBottom() - getHeight());
        int dx = layout.canScrollHorizontally() ? Math.max(0, Math.min(maxX, offsetX + x)) - offsetX : 0;
        int dy = layout.canScrollVertically() ? Math.max(0, Math.min(maxY, offsetY + y)) - offsetY : 0;
        if (dx == 0 && dy == 0) {
            return;
        }
        offsetX += dx;
        offsetY += dy;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(-dx);
            getChildAt(i).offsetTopAndBottom(-dy);
        }
        invalidate();
    }

    /** Scrolls at once; the stand-in does not animate. */
    public void smoothScrollBy(int dx, int dy) {
        scrollBy(dx, dy);
    }

    /** Brings the items in line with the adapter: holders are kept per position while their view type stays, then all are bound. */
    void dataSetChanged() {
        int count = adapter != null ? adapter.getItemCount() : 0;
        while (holders.size() > count) {
            recycle(holders.size() - 1);
        }
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = i < holders.size() ? holders.get(i) : null;
            if (holder == null || holder.viewType != type) {
                if (holder != null) {
                    recycle(i);
                }
                holder = pool.get(type);
                if (holder == null) {
                    holder = adapter.onCreateViewHolder(this, type);
                    holder.viewType = type;
                }
                holders.add(i, holder);
                addView(holder.itemView, i);
            }
            holder.position = i;
            adapter.bind(holder, i);
        }
        relayout();
    }

    void itemChanged(int position) {
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder == null || adapter.getItemViewType(position) != holder.viewType) {
            dataSetChanged();
            return;
        }
        adapter.bind(holder, position);
        relayout();
    }

    private void recycle(int index) {
        ViewHolder holder = holders.remove(index);
        removeView(holder.itemView);
        holder.position = NO_POSITION;
        pool.put(holder);
    }

    private void relayout() {
        // Whole-set changes take this path too, and the work runs at once; the library still
        // requests a full layout on notifyDataSetChanged and, with a fixed size, posts item
        // updates to run on the next animation frame.
        if (hasFixedSize && isLaidOut()) {
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
            invalidate();
        } else {
            requestLayout();
        }
    }

    /** The sum of every decoration's offsets around the item view. */
    Rect itemOffsets(View child) {
        Rect total = new Rect();
        Rect one = new Rect();
        for (ItemDecoration decoration : decorations) {
            one.setEmpty();
            decoration.getItemOffsets(one, child, this, state);
            total.set(total.left + one.left, total.top + one.top, total.right + one.right, total.bottom + one.bottom);
        }
        return total;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (layout == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
            return;
        }
        layout.measureItems(this, holders, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layout == null) {
            return;
        }
        offsetX = Math.max(0, Math.min(offsetX, contentWidth + getPaddingLeft() + getPaddingRight() - getWidth()));
        offsetY = Math.max(0, Math.min(offsetY, contentHeight + getPaddingTop() + getPaddingBottom() - getHeight()));
        for (ViewHolder holder : holders) {
            View child = holder.itemView;
            int left = getPaddingLeft() + holder.left - offsetX;
            int top = getPaddingTop() + holder.top - offsetY;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        if (pendingPosition != NO_POSITION) {
            int position = pendingPosition;
            pendingPosition = NO_POSITION;
            scrollToPosition(position);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(canvas, this, state);
        }
    }

    /** A focused item is scrolled into view through the layout manager. */
    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (layout != null && focused != null) {
            Rect rect = new Rect(0, 0, focused.getWidth(), focused.getHeight());
            offsetDescendantRectToMyCoords(focused, rect);
            offsetRectIntoDescendantCoords(child, rect);
            layout.requestChildRectangleOnScreen(this, child, rect, !isLaidOut());
        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        return layout != null && layout.requestChildRectangleOnScreen(this, child, rect, immediate);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return layout != null && track(event);
    }

    /** Dragging scrolls the list; on release an attached snap helper settles it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layout == null) {
            return false;
        }
        boolean wasDragging = dragging;
        float x = lastX;
        float y = lastY;
        track(event);
        // Release adds no fling: the list stops where the finger lifts, whereas the library keeps
        // it scrolling with the gesture's velocity.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && wasDragging) {
            scrollBy(Math.round(x - event.getX()), Math.round(y - event.getY()));
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && wasDragging && snapHelper != null) {
            snapHelper.snap(this);
        }
        return true;
    }

    /** Follows a gesture; true once it has moved past the touch slop along the scrolled axis. */
    private boolean track(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = layout.canScrollVertically() ? event.getY() - lastY : event.getX() - lastX;
                if (dragging || Math.abs(distance) > touchSlop) {
                    dragging = true;
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Items get plain MarginLayoutParams; the library gives them its own
        // RecyclerView.LayoutParams subclass, which this stub has no class for.
        return new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> recyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        @SuppressWarnings("unchecked")
        final void bind(ViewHolder holder, int position) {
            onBindViewHolder((VH) holder, position);
        }

        /**
         * Only whole-set and single-item notifications exist; the library's range, insert, remove
         * and move notifications have no counterpart in this stub.
         */
        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(recyclerViews)) {
                view.dataSetChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            for (RecyclerView view : new ArrayList<>(recyclerViews)) {
                view.itemChanged(position);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int viewType;
        /** Place in the content, set by the layout manager: item view corner and start of its row or column. */
        int left;
        int top;
        int lineStart;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        public int getWidth() {
            return recyclerView != null ? recyclerView.getWidth() : 0;
        }

        public int getHeight() {
            return recyclerView != null ? recyclerView.getHeight() : 0;
        }

        public int getPaddingLeft() {
            return recyclerView != null ? recyclerView.getPaddingLeft() : 0;
        }

        public int getPaddingTop() {
            return recyclerView != null ? recyclerView.getPaddingTop() : 0;
        }

        public int getPaddingRight() {
            return recyclerView != null ? recyclerView.getPaddingRight() : 0;
        }

        public int getPaddingBottom() {
            return recyclerView != null ? recyclerView.getPaddingBottom() : 0;
        }

        public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
            return requestChildRectangleOnScreen(parent, child, rect, immediate, false);
        }

        /** Scrolls the least distance that shows the rectangle (in the child's coordinates), its start first. */
        public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
            int left = child.getLeft() + rect.left;
            int top = child.getTop() + rect.top;
            int dx = canScrollHorizontally() ? distance(left, left + rect.width(), getPaddingLeft(), getWidth() - getPaddingRight()) : 0;
            int dy = canScrollVertically() ? distance(top, top + rect.height(), getPaddingTop(), getHeight() - getPaddingBottom()) : 0;
            if (dx == 0 && dy == 0) {
                return false;
            }
            if (immediate) {
                parent.scrollBy(dx, dy);
            } else {
                parent.smoothScrollBy(dx, dy);
            }
            return true;
        }

        private static int distance(int start, int end, int min, int max) {
            if (start < min) {
                return start - min;
            }
            return end > max ? Math.min(end - max, start - min) : 0;
        }

        /** Measures the item views and sets each holder's place and the list's content size. */
        abstract void measureItems(RecyclerView parent, List<ViewHolder> holders, int widthSpec, int heightSpec);
    }

    /**
     * Has no onDrawOver; in the library that hook draws over the children after they are drawn,
     * while onDraw draws beneath them as here.
     */
    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** Passed to decorations; the stand-in keeps no layout state in it. */
    public static class State {
    }

    /** Spare holders by view type; setRecycledViewPool shares one among lists. */
    public static class RecycledViewPool {
        private static final int MAX_PER_TYPE = 5;
        private final SparseArray<ArrayList<ViewHolder>> scrap = new SparseArray<>();

        ViewHolder get(int viewType) {
            ArrayList<ViewHolder> spare = scrap.get(viewType);
            return spare == null || spare.isEmpty() ? null : spare.remove(spare.size() - 1);
        }

        void put(ViewHolder holder) {
            ArrayList<ViewHolder> spare = scrap.get(holder.viewType);
            if (spare == null) {
                spare = new ArrayList<>();
                scrap.put(holder.viewType, spare);
            }
            if (spare.size() < MAX_PER_TYPE) {
                spare.add(holder);
            }
        }
    }
}
