// Stand-in for androidx.viewpager.widget.ViewPager: shows the current page of its PagerAdapter, switched by setCurrentItem or a horizontal swipe.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {
    private final int touchSlop;
    private PagerAdapter adapter;
    private int currentItem;
    private int shownItem = -1;
    private Object shownObject;
    private float downX;
    private boolean swiping;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            removePage();
            this.adapter.pagers.remove(this);
        }
        this.adapter = adapter;
        currentItem = 0;
        if (adapter != null) {
            adapter.pagers.add(this);
            populate();
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Shows the page at the item (kept within the adapter's pages); the switch is immediate. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        int count = adapter != null ? adapter.getCount() : 0;
        currentItem = Math.max(0, Math.min(item, count - 1));
        if (currentItem != shownItem) {
            populate();
        }
    }

    /** Replaces the shown page with a freshly instantiated one for the current item. */
    void populate() {
        // Tears down and re-instantiates the page on each call; the library keeps pages whose
        // getItemPosition is unchanged and also holds one neighbour on each side by default.
        removePage();
        int count = adapter.getCount();
        currentItem = Math.max(0, Math.min(currentItem, count - 1));
        if (count > 0) {
            shownObject = adapter.instantiateItem(this, currentItem);
            shownItem = currentItem;
        }
        requestLayout();
        invalidate();
    }

    private void removePage() {
        if (shownObject != null) {
            adapter.destroyItem(this, shownItem, shownObject);
        }
        shownObject = null;
        shownItem = -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean shown = shownObject != null && adapter.isViewFromObject(child, shownObject);
            child.setVisibility(shown ? VISIBLE : GONE);
            child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            swiping = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            swiping = true;
        }
        return swiping;
    }

    /** A swipe over a quarter of the width turns to the next or previous page. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                // No velocity counts and the page does not follow the finger; the library also
                // turns pages on a quick fling and drags them live.
                if (Math.abs(dx) > getWidth() / 4f) {
                    setCurrentItem(currentItem + (dx < 0 ? 1 : -1), true);
                } else if (!swiping) {
                    performClick();
                }
                swiping = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                return true;
            default:
                return true;
        }
    }
}
